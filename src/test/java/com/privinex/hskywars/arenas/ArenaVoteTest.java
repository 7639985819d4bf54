/*
 * Drives ArenaVote directly through adding options, voting, freezing with set and clearing with
 * reset, and checks the counts and the winner that get gives.
 */
package com.privinex.hskywars.arenas;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The vote items count votes and ArenaTask reads the winner at the start. */
class ArenaVoteTest {

    /**
     * Builds a vote over the given options, with def as the winner while nobody has voted.
     */
    private static ArenaVote vote(String def, String... options) {
        ArenaVote v = new ArenaVote(null, "time", def);
        for (String o : options) {
            v.add(o);
        }
        return v;
    }

    @Test
    void countsVotesAndTheMostVotedWins() {
        ArenaVote v = vote("day", "day", "night", "sunset");
        v.vote("night");
        v.vote("sunset");
        v.vote("night");
        v.vote("rain"); // not an option: ignored
        v.add("night"); // adding again keeps the count
        assertEquals(Integer.valueOf(2), v.getVotes().get("night"));
        assertEquals(Integer.valueOf(1), v.getVotes().get("sunset"));
        assertEquals(3, v.getVotes().size());
        // The counts are night 2, sunset 1 and day 0, so night wins.
        assertEquals("night", v.get());
    }

    @Test
    void withoutVotesTheDefaultWins() {
        assertEquals("day", vote("day", "day", "night").get());
        assertEquals("night", vote("night", "day", "night").get());
    }

    @Test
    void setFreezesTheResultUntilReset() {
        ArenaVote v = vote("day", "day", "night");
        v.vote("night");
        // set fixes night as the winner; the two later day votes would outnumber it, yet get still
        // gives night.
        v.set();
        v.vote("day");
        v.vote("day");
        assertEquals("night", v.get());

        // reset sets each count to 0 and lifts the freeze, so get falls back to the default until
        // a new vote.
        v.reset();
        assertEquals(Integer.valueOf(0), v.getVotes().get("day"));
        assertEquals(Integer.valueOf(0), v.getVotes().get("night"));
        assertEquals("day", v.get());
        v.vote("night");
        assertEquals("night", v.get());
    }
}
