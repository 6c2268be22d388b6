package com.shapps.mintubeapp.event;

/** The floating YouTube player started playing. */
public class PlayEvent {
}
