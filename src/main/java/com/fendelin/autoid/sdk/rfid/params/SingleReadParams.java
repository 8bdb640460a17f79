package com.fendelin.autoid.sdk.rfid.params;

/**
 * The settings of a single read, sent by setConfig and filled in place by getConfig.
 */
public class SingleReadParams {

    public static class DataFormat {
        public String prefix;
        public String suffix;
    }

    public static class Feedback {
        public SoundType sound;
        public int soundTone;
        public boolean vibrator;
        public Led led;
        public int onPeriod;
        public int offPeriod;
        public int repeatCount;
    }

    public static class UserFeedback {
        public final Feedback success = new Feedback();
        public final Feedback error = new Feedback();
    }

    public boolean enabled;
    /**
     * Nested objects are created once in the constructor and final, so they are never null.
     */
    public final DataFormat dataFormat;
    public final DataOutput dataOutput;
    public final UserFeedback userFeedback;

    public SingleReadParams() {
        dataFormat = new DataFormat();
        dataOutput = new DataOutput();
        userFeedback = new UserFeedback();
    }
}
