package com.lorvotia.SkyBeat.data.bean;

/** A group of downloads in the edit list. */
public class DVideoParentBean {
}
