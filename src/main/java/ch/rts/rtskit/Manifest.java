package ch.rts.rtskit;

/**
 * Add chunks lost when using the generated {@link R} class (especially permissions)
 */
public final class Manifest {
    /**
     * Permissions
     */
    public static final class permission {
        /**
         * Permission for push notifications
         */
        public static final String C2D_MESSAGE = "ch.rts.rtsinfo.permission.C2D_MESSAGE";
    }
}
