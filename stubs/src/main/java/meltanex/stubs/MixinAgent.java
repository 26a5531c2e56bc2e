package meltanex.stubs;

/** Stand-in for the host's mixin bootstrap: placeholder until written. */
public class MixinAgent {
    public static void premain(String args) {
    }
}
