package com.shapps.mintubeapp.event;

/** The recently played list changed. */
public class RecentChangeEvent {
}
