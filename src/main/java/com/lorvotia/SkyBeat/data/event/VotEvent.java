package com.lorvotia.SkyBeat.data.event;

/** The user shared a song. */
public class VotEvent {
}
