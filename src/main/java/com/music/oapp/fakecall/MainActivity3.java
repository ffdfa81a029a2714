package com.music.oapp.fakecall;

/**
 * Start2's button 3: the same fake-call setup screen as MainActivity4.
 */
public class MainActivity3 extends MainActivity4 {
}
