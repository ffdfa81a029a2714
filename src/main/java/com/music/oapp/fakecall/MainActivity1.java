package com.music.oapp.fakecall;

/**
 * Start2's button 1: the same fake-call setup screen as MainActivity4.
 */
public class MainActivity1 extends MainActivity4 {
}
