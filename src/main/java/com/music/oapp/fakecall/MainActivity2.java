package com.music.oapp.fakecall;

/**
 * Start2's button 2: the same fake-call setup screen as MainActivity4.
 */
public class MainActivity2 extends MainActivity4 {
}
