/*
 * Immutable value for one level-select button: its stage number, whether it can be opened, and its
 * star count. Equality and hashing use all three fields.
 */
package org.cytazo.games.loderunner.screens;

import java.util.Objects;

public final class StageData {
    public StageData(int number, boolean available, Integer stars) {
        this.number = number;
        this.available = available;
        this.stars = stars;
    }

    final int number;

    final boolean available;

    final Integer stars;

    @Override
    public String toString() {
        return "StageData(number=" + this.number + ", available=" + this.available + ", stars=" + this.stars + ")";
    }

    @Override
    public int hashCode() {
        int result = this.number;
        result = result * 31 + (this.available ? 1 : 0);
        // A null star count hashes as 0; e.g. number 2, open, 1 star gives (2*31+1)*31+1 = 1954.
        result = result * 31 + ((stars != null) ? stars.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof StageData))
            return false;
        StageData other = (StageData) o;
        return this.number == other.number && this.available == other.available
                && Objects.equals(this.stars, other.stars);
    }
}
