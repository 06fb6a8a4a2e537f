/*
 * Serialises a packet into a growing ByteBuffer2. The header is written first, by the model
 * constructor or by setModel, then field writers append in call order and toBytes returns the
 * result. writeString and writeStringField are plain aliases, as are writeShort and
 * writeShortField.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.model.PacketModel;
import jd.wjlogin_sdk.util.ByteBuffer2;

public class PacketWriter {
  private ByteBuffer2 buffer;
  private PacketModel model;

  public PacketWriter() {
    this.buffer = new ByteBuffer2();
  }

  public byte[] toBytes() {
    return buffer.toByteArray();
  }

  public PacketModel getModel() {
    return this.model;
  }

  /**
   * Stores the model and appends the header at the current end, so it belongs on a fresh
   * no-argument writer. A second call appends a second header.
   */
  public void setModel(PacketModel model) {
    this.model = model;
    buffer.writeShort(model.getFlag());
    buffer.writeLong(model.getSequence());
    buffer.writeInt(model.getVersion());
    buffer.writeInt(model.getRequestNumber());
    buffer.writeInt(model.getStatus());
    buffer.writeShort(model.getCommand());
    buffer.writeShort(model.getSubCommand());
    buffer.writeShort(model.getAppId());
    buffer.writeShort(model.getProtocolVersion());
    buffer.writeByte(model.getReserved());
  }

  /**
   * Writes the header in setModel's order but keeps no reference to the model, so getModel returns
   * null for writers built here.
   */
  public PacketWriter(PacketModel model) {
    this.buffer = new ByteBuffer2();
    buffer.writeShort(model.getFlag());
    buffer.writeLong(model.getSequence());
    buffer.writeInt(model.getVersion());
    buffer.writeInt(model.getRequestNumber());
    buffer.writeInt(model.getStatus());
    buffer.writeShort(model.getCommand());
    buffer.writeShort(model.getSubCommand());
    buffer.writeShort(model.getAppId());
    buffer.writeShort(model.getProtocolVersion());
    buffer.writeByte(model.getReserved());
  }

  public void writeString(String v) {
    buffer.writeString(v);
  }

  /**
   * Returns ByteBuffer2's measure of a string; the encoders use it to declare field lengths before
   * writing.
   */
  public short lengthOf(String v) {
    return buffer.getStringLength(v);
  }

  public void writeShort(short v) {
    buffer.writeShort(v);
  }

  public void writeShortPair(short first, short second) {
    buffer.writeShort(first);
    buffer.writeShort(second);
  }

  public void writeStringField(String v) {
    buffer.writeString(v);
  }

  public void writeLengthPrefixed(String v) {
    buffer.writeStringBytes(v);
  }

  public void writeByte(byte v) {
    buffer.writeByte(v);
  }

  public void writeShortField(short v) {
    buffer.writeShort(v);
  }

  public void writeInt(int v) {
    buffer.writeInt(v);
  }

  public void writeLong(long v) {
    buffer.writeLong(v);
  }

  public void writeBytes(byte[] bytes) {
    buffer.writeBytes(bytes);
  }
}
