package com.seltetra.fancykeyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the keyboard bound to a text field types what is tapped. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void keyboardTypesIntoField() throws Exception {
        ImeHarness kbd = new ImeHarness();
        for (char c : "hi there".toCharArray()) kbd.tap(c);
        kbd.tap(-5);
        System.out.println("SimpleIME typed into the field: \"" + kbd.text() + "\"");
        assertEquals("hi ther", kbd.text());
    }
}
