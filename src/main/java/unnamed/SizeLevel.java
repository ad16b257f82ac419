/*
 * Three size levels, S, M and L, each with its own score and a shared limit.
 */
package unnamed;

public enum SizeLevel {
    S(50, 1000000),
    M(40, 1000000),
    L(30, 1000000);

    public int score;
    public int limit;
    SizeLevel(int score, int limit) {
        this.score = score;
        this.limit = limit;
    }

    public int getScore() {
        return score;
    }

    public int getLimit() {
        return limit;
    }
}
