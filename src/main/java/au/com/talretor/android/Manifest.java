package au.com.talretor.android;

public final class Manifest {
    public static final class permission {
        /**
         * Package name plus ".permission.C2D_MESSAGE"; it must change if the package does.
         */
        public static final String C2D_MESSAGE="au.com.talretor.android.permission.C2D_MESSAGE";
    }
}
