/*
 * Static helpers for outgoing packets: createRequest fills a header model, and each write method
 * appends one field to a PacketWriter as a 16-bit tag, mostly followed by a 16-bit declared length
 * and then the body. The helpers keep no state, so fields land in whatever order the caller
 * invokes them. Declared lengths come from PacketWriter.lengthOf, so in each method the length sum
 * and the body writes must change together.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.model.AuthInfo;
import jd.wjlogin_sdk.model.DeviceRecord;
import jd.wjlogin_sdk.model.PacketModel;
import jd.wjlogin_sdk.model.SdkConfig;
import jd.wjlogin_sdk.response.AccountMessage;
import jd.wjlogin_sdk.util.Base64Util;

public class PacketEncoders {
  /**
   * Only command, subCommand, requestNumber and the config's app id vary. Flag 0, sequence 1,
   * version 1, status 0, protocol 0x111 and reserved 0 are fixed, and a null config throws here.
   */
  public static PacketModel createRequest(short command, short subCommand, SdkConfig config, int requestNumber) {
    // init
    PacketModel m = new PacketModel();
    m.setFlag((short) 0);
    m.setSequence(1L);
    m.setVersion(1);
    m.setRequestNumber(requestNumber);
    m.setStatus(0);
    m.setCommand(command);
    m.setSubCommand(subCommand);
    m.setAppId(config.getAppId());
    m.setProtocolVersion((short) 0x111);
    m.setReserved((byte) 0);
    return m;
  }

  /**
   * The declared length of 5 counts the single byte plus the int written after it.
   */
  public static void writeFlagAndInt(PacketWriter writer, byte v, int v2) {
    writer.writeShortPair((short) 0x0022, (short) 5);
    writer.writeByte(v);
    writer.writeInt(v2);
  }

  public static void writeTextField(PacketWriter writer, String value) {
    writer.writeShortPair((short) 0x0024, writer.lengthOf(value));
    writer.writeLengthPrefixed(value);
  }

  /**
   * The length is 4 plus both lengthOf values, so a first string measuring 3 and a second
   * measuring 5 declare 12.
   */
  public static void writePair(PacketWriter writer, String first, String second) {
    writer.writeShortPair((short) 0x0002, (short) (4 + writer.lengthOf(first) + writer.lengthOf(second)));
    writer.writeStringField(first);
    writer.writeStringField(second);
  }

  public static void writeAccount(PacketWriter writer, AccountMessage account) {
    // The declared length is fixed at 52, whatever the name and value hold.
    writer.writeShortPair((short) 0x0004, (short) (2 + 2 + 24 + 24));
    writer.writeLengthPrefixed(account.getName());
    writer.writeLengthPrefixed(account.getValue());
  }

  public static void writeUserInfo(PacketWriter writer, SdkConfig config, String extra) {
    // The total starts at 26 and adds lengthOf for all nine strings, including the literal
    // version. Because it is a short, a sum past 32767 wraps negative. The terms are summed in a
    // different order from the writes below, so a new string field needs both an added term and an
    // added write.
    short num = 26;
    num += writer.lengthOf(config.getAppName());
    num += writer.lengthOf(config.getDeviceBrand());
    num += writer.lengthOf(config.getDeviceModel());
    num += writer.lengthOf(config.getOsName());
    num += writer.lengthOf(extra);
    num += writer.lengthOf(config.getAppVersion());
    num += writer.lengthOf(config.getOsVersion());
    num += writer.lengthOf(config.getNetworkType());
    String version = "1.3.0";
    num += writer.lengthOf(version);
    // pair data
    writer.writeShortPair((short) 0x0008, num);

    writer.writeShortField((short) 2);
    writer.writeShortField(config.getAppId());
    writer.writeStringField(config.getAppName());
    writer.writeStringField(config.getAppVersion());
    writer.writeStringField(config.getOsName());
    writer.writeStringField(config.getOsVersion());
    writer.writeStringField(config.getDeviceBrand());
    writer.writeStringField(extra);
    writer.writeStringField(config.getDeviceModel());
    writer.writeStringField(config.getNetworkType());
    writer.writeByte(config.getClientType());
    writer.writeStringField(version);
  }

  public static void writeOptionalString(PacketWriter writer, String value) {
    // A null or empty value becomes the tag with a declared length of 0 and no body. Otherwise the
    // string field follows the tag with no separate length from this method.
    if (value == null || value.length() == 0) {
      writer.writeShortPair((short) 0x0010, (short) 0);
      return;
    }
    writer.writeShort((short) 0x0010);
    writer.writeStringField(value);
  }

  public static void writeIntByte(PacketWriter writer, int v, byte v2) {
    writer.writeShortPair((short) 0x0013, (short) 5);
    writer.writeInt(v);
    writer.writeByte(v2);
  }

  public static void writeByteField(PacketWriter writer, byte value) {
    writer.writeShortPair((short) 0x0014, (short) 1);
    writer.writeByte(value);
  }

  public static void writeEncryptedString(PacketWriter writer, String value) throws Exception{
    // The encode output follows the tag with no declared length. If encoding throws, the exception
    // reaches the caller before anything is written.
    byte[] encrypted = Base64Util.encode(value);
    writer.writeShort((short) 0x000a);
    writer.writeBytes(encrypted);
  }

  public static void writeKeyValue(PacketWriter writer, String key, String value) {
    // Counts 2 and 2 ahead of both lengthOf values, so a key measuring 4 and a value measuring 6
    // declare 14.
    short len = 0;
    len += 2;
    len += 2;
    len += writer.lengthOf(key);
    len += writer.lengthOf(value);
    writer.writeShortPair((short) 0x0012, len);
    writer.writeStringField(key);
    writer.writeStringField(value);
  }

  /**
   * Tags 0x0017, 0x0019, 0x001a, 0x001c and 0x0011 share this shape: the tag, then a string field,
   * with no declared length.
   */
  public static void writeTag23(PacketWriter writer, String v) {
    writer.writeShort((short) 0x0017);
    writer.writeStringField(v);
  }

  public static void writeOptionalTag24(PacketWriter writer, String value) {
    // Same empty handling as writeOptionalString, under tag 0x0018.
    if (value == null || value.length() == 0) {
      writer.writeShortPair((short) 0x0018, (short) 0);
      return;
    }

    writer.writeShort((short) 0x0018);
    writer.writeStringField(value);
  }

  public static void writeTag25(PacketWriter writer, String value) {
    writer.writeShort((short) 0x0019);
    writer.writeStringField(value);
  }

  public static void writeTag26(PacketWriter writer, String v) {
    writer.writeShort((short) 0x001a);
    writer.writeStringField(v);
  }

  public static void writeTag28(PacketWriter writer, AuthInfo authInfo) {
    writer.writeShort((short) 0x001c);
    writer.writeStringField(authInfo.getValue());
  }

  public static void writePairI(PacketWriter writer, DeviceRecord record) {
    writer.writeShortPair((short) 0x0020, (short) (4 + writer.lengthOf(record.getName()) + writer.lengthOf(record.getValue())));
    writer.writeStringField(record.getName());
    writer.writeStringField(record.getValue());
  }

  public static void writeTag17(PacketWriter writer, String arg) {
    writer.writeShort((short) 0x0011);
    writer.writeStringField(arg);
  }
}
