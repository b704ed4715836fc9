/*
 * Gives each cell state and each day kind a fixed int in its public value field, so callers can
 * store and compare plain ints instead of enum constants.
 */
package com.dorbera.celltable;

/** The table's cell states (also its view types) and day kinds. */
public class Enums {

    public enum CellStatus {
        /**
         * After Normal and Raning, the states come in Header/Body pairs, with the header even and
         * the body odd.
         */
        Normal(0), Raning(1), ApplyHeader(2), ApplyBody(3), CheckInHeader(4), CheckInBody(5),
        CheckOutHeader(6), CheckOutBody(7), AddingHeader(8), AddingBody(9), LockedHeader(10), LockedBody(11);

        public final int value;

        CellStatus(int value) {
            this.value = value;
        }
    }

    public enum DayType {
        PastDays(0), Today(1), FutureDays(2);

        public final int value;

        DayType(int value) {
            this.value = value;
        }
    }
}
