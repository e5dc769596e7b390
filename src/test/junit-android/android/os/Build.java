package android.os;

/**
 * Stand-in for android.os.Build, seen only by the JVM's application class loader of the surefire fork
 * (the pom puts target/junit-android ahead of android-all). Robolectric's sandbox loads the real one.
 * rxjava 1.x (PlatformDependent) and conscrypt call Class.forName("android.os.Build$VERSION", ...,
 * getSystemClassLoader()); the real un-instrumented class dies there with UnsatisfiedLinkError.
 * Like the SDK's stub android.jar, it reports SDK_INT 0.
 */
public class Build {
    public static final String MODEL = null;

    public static class VERSION {
        public static final int SDK_INT = sdkInt();
        public static final String RELEASE = null;
        public static final String CODENAME = null;

        private static int sdkInt() {
            return 0;
        }
    }
}
