package com.jd.purchase.common.enums;

/**
 * A result message made from a {@link ResultCodeEnum}: the text (template filled in), the code's
 * typeId and the message meant for the client, if any.
 */
public class MsgBean {

    private final String message;
    private final int typeId;
    private final String clientMessage;

    public MsgBean(String message, int typeId) {
        this(message, typeId, null);
    }

    public MsgBean(String message, int typeId, String clientMessage) {
        this.message = message;
        this.typeId = typeId;
        this.clientMessage = clientMessage;
    }
}
