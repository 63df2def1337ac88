package io.milemex.sessioncenter.core.protocol;

/**
 * One data packet as it travels on a connection: its bytes.
 */
public final class Protocol {

    private final byte[] content;

    public Protocol(byte[] content) {
        this.content = content;
    }

    public byte[] content() {
        return content;
    }

}
