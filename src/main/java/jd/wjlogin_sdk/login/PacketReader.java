/*
 * Parses a received packet: readModel decodes the fixed header into a PacketModel, then readTlvs
 * walks the remaining fields and dispatches on each 16-bit tag to a reader that fills one part of
 * ResponseData. Both methods share one ByteBuffer2 cursor, so readModel must run first; calling
 * readTlvs alone would parse header bytes as tags. A tag reader that consumes the wrong number of
 * bytes shifts every later tag.
 */
package jd.wjlogin_sdk.login;

import jd.wjlogin_sdk.model.PacketModel;
import jd.wjlogin_sdk.response.AuthData;
import jd.wjlogin_sdk.response.DeviceData;
import jd.wjlogin_sdk.response.ErrorDetail;
import jd.wjlogin_sdk.response.LocationData;
import jd.wjlogin_sdk.response.NoticeData;
import jd.wjlogin_sdk.response.ProfileData;
import jd.wjlogin_sdk.response.ResponseData;
import jd.wjlogin_sdk.response.ResponseError;
import jd.wjlogin_sdk.response.SessionData;
import jd.wjlogin_sdk.response.TagMessage10;
import jd.wjlogin_sdk.response.TagMessage16;
import jd.wjlogin_sdk.response.TagMessage17;
import jd.wjlogin_sdk.response.TagMessage23;
import jd.wjlogin_sdk.response.TagMessage29;
import jd.wjlogin_sdk.response.TagMessage35;
import jd.wjlogin_sdk.response.TagMessage36;
import jd.wjlogin_sdk.response.TagMessage50;
import jd.wjlogin_sdk.util.Base64Util;
import jd.wjlogin_sdk.util.ByteBuffer2;
import jd.wjlogin_sdk.util.CryptoUtil;

public class PacketReader
{
	private ByteBuffer2 reader;

	private PacketModel model;

	public PacketReader(byte[] data)
	{
		reader = new ByteBuffer2(data);
		// Readies the wrapped bytes for reading before any read call.
		reader.prepareRead();
	}

	public PacketModel readModel()
	{
		// Reads the header in the same order and widths PacketWriter writes it: a short, a long,
		// three ints, four shorts and one byte. Each call replaces the stored model.
		model = new PacketModel();
		model.setFlag(reader.readShort());
		model.setSequence(reader.readLong());
		model.setVersion(reader.readInt());
		model.setRequestNumber(reader.readInt());
		model.setStatus(reader.readInt());
		model.setCommand(reader.readShort());
		model.setSubCommand(reader.readShort());
		model.setAppId(reader.readShort());
		model.setProtocolVersion(reader.readShort());
		model.setReserved(reader.readByte());
		return model;
	}

	public ResponseData readTlvs() throws Exception
	{
		ResponseData data = new ResponseData();
		// The loop runs while the cursor is before the buffer's length, and each pass consumes one
		// whole tagged field. A repeated tag calls its setter again with the later value.
		int dataEnd = reader.getLength();
		int pos = reader.getPosition();
		while (pos < dataEnd)
		{
			// The short tag is widened to int, so a tag above 0x7FFF arrives negative and falls to
			// the default branch.
			int tag = reader.readShort();
			switch (tag)
			{
			case 3:
				ResponseError error = readTag3();
				data.setResponseError(error);
				break;
			case 10:
				TagMessage10 tag10 = readTag10();
				data.setTagMessage10(tag10);
				break;
			case 14:
				AuthData authData = readTag14();
				data.setAuthData(authData);
				break;
			case 15:
				ProfileData profile = readTag15();
				data.setProfileData(profile);
				break;
			case 16:
				TagMessage16 tag16 = readTag16();
				data.setTagMessage16(tag16);
				break;
			case 17:
				TagMessage17 tag17 = readTag17();
				data.setTagMessage17(tag17);
				break;
			case 21:
				ErrorDetail detail = readTag21();
				data.setErrorDetail(detail);
				break;
			case 23:
				TagMessage23 tag23 = readTag23();
				data.setTagMessage23(tag23);
				break;
			case 27:
				NoticeData notice = readTag27();
				data.setNoticeData(notice);
				break;
			case 29:
				TagMessage29 tag29 = readTag29();
				data.setTagMessage29(tag29);
				break;
			case 30:
				SessionData session = readTag30();
				data.setSessionData(session);
				break;
			case 34:
				LocationData location = readTag34();
				data.setLocationData(location);
				break;
			case 35:
				TagMessage35 tag35 = readTag35();
				data.setTagMessage35(tag35);
				break;
			case 36:
				TagMessage36 tag36 = readTag36();
				data.setTagMessage36(tag36);
				break;
			case 38:
				DeviceData device = readTag38();
				data.setDeviceData(device);
				break;
			case 50:
				TagMessage50 tag50 = readTag50();
				data.setTagMessage50(tag50);
				break;
			default:
				// A tag read nowhere here: its body (a length and that many bytes) is skipped.
				reader.readBytes();
				break;
			}
			// The position is re-read after each field because every reader advances the shared
			// cursor by a different amount.
			pos = reader.getPosition();
		}
		return data;
	}

	private ResponseError readTag3()
	{
		// Tags 3, 14, 15, 21, 27, 29 and 34 first discard their length short and then read fixed
		// fields. Tag 3 holds a short code, a short subcode and two strings.
		reader.readShort();
		ResponseError error = new ResponseError();
		error.setCode(reader.readShort());
		error.setSubCode(reader.readShort());
		error.setMessage(reader.readString());
		error.setDetail(reader.readString());
		return error;
	}

	private AuthData readTag14()
	{
		reader.readShort();
		AuthData d = new AuthData();
		d.setExpireTime(reader.readInt());
		d.setRefreshTime(reader.readInt());
		return d;
	}

	private ProfileData readTag15()
	{
		reader.readShort();
		ProfileData d = new ProfileData();
		d.setName(reader.readString());
		d.setData(reader.readBytes());
		return d;
	}

	private ErrorDetail readTag21()
	{
		reader.readShort();
		ErrorDetail d = new ErrorDetail();
		d.setCode(reader.readInt());
		return d;
	}

	private NoticeData readTag27()
	{
		reader.readShort();
		NoticeData d = new NoticeData();
		d.setValue(reader.readInt());
		return d;
	}

	private TagMessage10 readTag10() throws Exception
	{
		TagMessage10 m = new TagMessage10();
		// Tags 10 and 16 decode their bytes. A decode exception leaves readTlvs with no result and
		// discards the fields already parsed.
		m.setContent(Base64Util.decode(reader.readBytes()));
		return m;
	}

	private TagMessage16 readTag16() throws Exception
	{
		TagMessage16 m = new TagMessage16();
		m.setContent(CryptoUtil.decode(reader.readBytes()));
		return m;
	}

	private TagMessage17 readTag17()
	{
		TagMessage17 m = new TagMessage17();
		m.setData(reader.readBytes());
		return m;
	}

	private SessionData readTag30()
	{
		// Tags 10, 16, 17, 23, 30, 35, 36, 38 and 50 read no length short first; their body goes
		// straight to readString or readBytes.
		SessionData d = new SessionData();
		d.setToken(reader.readString());
		return d;
	}

	private LocationData readTag34()
	{
		reader.readShort();
		LocationData d = new LocationData();
		d.setFlag(reader.readByte());
		d.setValue(reader.readInt());
		return d;
	}

	private TagMessage23 readTag23()
	{
		TagMessage23 m = new TagMessage23();
		m.setText(reader.readString());
		return m;
	}

	private TagMessage35 readTag35()
	{
		TagMessage35 m = new TagMessage35();
		m.setData(reader.readBytes());
		return m;
	}

	private TagMessage36 readTag36()
	{
		TagMessage36 m = new TagMessage36();
		m.setText(reader.readString());
		return m;
	}

	private DeviceData readTag38()
	{
		DeviceData d = new DeviceData();
		d.setText(reader.readString());
		return d;
	}

	private TagMessage29 readTag29()
	{
		// After the discarded length come the title string, an int type, the url, message and
		// detail strings, then a one-byte flag.
		reader.readShort();
		TagMessage29 m = new TagMessage29();
		m.setTitle(reader.readString());
		m.setType(reader.readInt());
		m.setUrl(reader.readString());
		m.setMessage(reader.readString());
		m.setDetail(reader.readString());
		m.setFlag(reader.readByte());
		return m;
	}

	private TagMessage50 readTag50()
	{
		TagMessage50 m = new TagMessage50();
		m.setText(reader.readString());
		return m;
	}
}
