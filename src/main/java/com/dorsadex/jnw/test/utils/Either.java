package com.dorsadex.jnw.test.utils;

import java.util.function.Function;

/**
 * Holds either a left or a right value.
 *
 * @param <L> left value type
 * @param <R> right value type
 */
public class Either<L, R> {

    private final L left;
    private final R right;
    /**
     * Says which side is held, so a held null value still counts for its side.
     */
    private final boolean isLeft;

    private Either(L left, R right, boolean isLeft) {
        this.left = left;
        this.right = right;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null, true);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value, false);
    }

    /**
     * Maps the held value to one result type.
     *
     * @param leftFunction  applied to a left value
     * @param rightFunction applied to a right value
     * @return the result of the function applied to the held value
     */
    public <T> T merge(Function<? super L, ? extends T> leftFunction, Function<? super R, ? extends T> rightFunction) {
        // Only the function for the held side runs, and it may receive null.
        return isLeft ? leftFunction.apply(left) : rightFunction.apply(right);
    }

    @Override
    public String toString() {
        // Prints only the held value. For example, left(null) prints "null".
        return String.valueOf(isLeft ? left : right);
    }
}
