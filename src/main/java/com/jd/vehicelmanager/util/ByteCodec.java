package com.jd.vehicelmanager.util;

/**
 * 字节与字符串之间的转换
 */
public class ByteCodec {

    /**
     * 将字符串转变为BYTE数组
     *
     * @param text 需要转换的字符串
     * @return 转换后的字节数组
     */
    public static byte[] toBytes(String text) throws Exception {
        return new codec.ByteEncoder().toBytes(text);
    }

    /**
     * 将一个BYTE数组转换成字符串
     *
     * @param content 需要转换的字节流
     * @return 字节流的字符串表现形式
     */
    public static String toText(byte[] content) throws Exception {
        codec.ByteDecoder decoder = new codec.ByteDecoder();
        return decoder.toText(content);
    }
}
