package com.gallelio

/**
 * Reader settings: the page-turn direction allowed and the one in use.
 */
class Config {
    enum class AllowedDirection { ONLY_VERTICAL, ONLY_HORIZONTAL, VERTICAL_AND_HORIZONTAL }

    enum class Direction { VERTICAL, HORIZONTAL }

    /**
     * By default only vertical turning is allowed, and the direction is vertical.
     */
    var allowedDirection: AllowedDirection = AllowedDirection.ONLY_VERTICAL
        private set
    /**
     * The private setters let the direction change only through the functions below, which keep it
     * within what is allowed.
     */
    var direction: Direction = Direction.VERTICAL
        private set

    /** Limits the direction to what is allowed; both allowed keeps the current one. */
    fun setAllowedDirection(allowedDirection: AllowedDirection): Config {
        this.allowedDirection = allowedDirection
        // The direction is forced to fit the new allowed set, so the two never disagree.
        direction = when (allowedDirection) {
            AllowedDirection.ONLY_VERTICAL -> Direction.VERTICAL
            AllowedDirection.ONLY_HORIZONTAL -> Direction.HORIZONTAL
            AllowedDirection.VERTICAL_AND_HORIZONTAL -> direction
        }
        return this
    }

    /** Switches the page-turn direction where the allowed directions let it. */
    fun setDirection(direction: Direction): Config {
        // With one direction allowed, only that one is taken: for ONLY_HORIZONTAL both sides are
        // false only for HORIZONTAL. Anything else is ignored.
        if (allowedDirection == AllowedDirection.VERTICAL_AND_HORIZONTAL ||
            (allowedDirection == AllowedDirection.ONLY_VERTICAL) == (direction == Direction.VERTICAL)
        ) {
            this.direction = direction
        }
        return this
    }
}
