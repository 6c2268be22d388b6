package com.lorvotia.SkyBeat.ui.adapter;

/** The adapter of the player's circle of songs; the player screen keeps a field of this type and uses none of it. */
public class PlayerCircleAdapter {
}
