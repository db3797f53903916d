/*
 * Checks that getPseudoUID returns a canonical UUID string and the same one on every call; parsing
 * and reprinting it through UUID must give it back unchanged.
 */
package com.ixvavia.pseudouid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PseudoUIDTest
{
    @Test
    public void pseudoUIDIsTheSameUUIDOnEachCall()
    {
        String id = PseudoUID.getPseudoUID();
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, PseudoUID.getPseudoUID());
    }
}
