/*
 * Every field stays zero until its setter runs, and nothing here checks ranges. Only getSequence
 * and getResultCode change a value on the way out, each by a narrowing cast. The other getters
 * return the field exactly as it was set.
 */
package jd.wjlogin_sdk.model;

/**
 * Header of a login packet (request or response), in the order PacketWriter writes it. In a
 * response, sequence echoes the request's requestNumber and status holds the result code.
 */
public class PacketModel {
    private short flag;
    /**
     * Stored as a long, but getSequence keeps only its low 32 bits.
     */
    private long sequence;
    private int version;
    private int requestNumber;
    private int status;
    private short command;
    private short subCommand;
    private short appId;
    private short protocolVersion;
    private byte reserved;

    public short getFlag() {
        return flag;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    /**
     * The cast drops the high bits: a sequence of 4294967301 (2^32 + 5) reads back as 5, and
     * 2147483648 reads back as -2147483648.
     */
    public int getSequence() {
        return (int) sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Result of a response: 0 success, otherwise the server's error code. */
    public byte getResultCode() {
        // The cast keeps the low 8 bits of status as a signed byte, so a status of 258 gives 2 and
        // a status of 255 gives -1. Only statuses from -128 to 127 come through unchanged.
        return (byte) status;
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public short getSubCommand() {
        return subCommand;
    }

    public void setSubCommand(short subCommand) {
        this.subCommand = subCommand;
    }

    public short getAppId() {
        return appId;
    }

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public short getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(short protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public byte getReserved() {
        return reserved;
    }

    public void setReserved(byte reserved) {
        this.reserved = reserved;
    }
}
