/*
 * Runs the client side of a binary login protocol over HTTP. Each public request method reserves
 * the shared busy flag, increments the sequence counter, builds a packet with PacketEncoders into
 * a PacketWriter, encrypts it with a fresh key from SignatureUtil and posts it with HttpRequest,
 * passing that key to a response handler. The matching handle method decrypts the reply with the
 * same key and reads a PacketModel header and TLV ResponseData. It drops replies whose sequence
 * differs from the current counter, then either updates stored state or builds an ApiResult for
 * the listener, and sends a report packet for most outcomes. The user and token records live in
 * static fields guarded by one lock, and the device id in another static field, all persisted
 * through ObjectStore and shared by every instance.
 */
package jd.wjlogin_sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;

import jd.wjlogin_sdk.listener.AuthListener;
import jd.wjlogin_sdk.listener.ByteListener;
import jd.wjlogin_sdk.listener.ChallengeListener;
import jd.wjlogin_sdk.listener.CodeListener;
import jd.wjlogin_sdk.listener.ErrorListener;
import jd.wjlogin_sdk.listener.IdListener;
import jd.wjlogin_sdk.listener.ProgressListener;
import jd.wjlogin_sdk.listener.ReplyListener;
import jd.wjlogin_sdk.listener.ResultListener;
import jd.wjlogin_sdk.listener.RetryListener;
import jd.wjlogin_sdk.listener.SimpleListener;
import jd.wjlogin_sdk.listener.StepListener;
import jd.wjlogin_sdk.listener.ValueListener;
import jd.wjlogin_sdk.model.AccountInfo;
import jd.wjlogin_sdk.model.ApiResult;
import jd.wjlogin_sdk.model.AuthInfo;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.DeviceRecord;
import jd.wjlogin_sdk.model.ExtraInfo;
import jd.wjlogin_sdk.model.LoginBundle;
import jd.wjlogin_sdk.model.PacketModel;
import jd.wjlogin_sdk.model.SdkConfig;
import jd.wjlogin_sdk.model.UserInfo;
import jd.wjlogin_sdk.model.UserTokenInfo;
import jd.wjlogin_sdk.response.AccountMessage;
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
import jd.wjlogin_sdk.response.TagMessage17;
import jd.wjlogin_sdk.response.TagMessage29;
import jd.wjlogin_sdk.util.Base64Util;
import jd.wjlogin_sdk.util.ByteBuffer2;
import jd.wjlogin_sdk.util.CryptoUtil;
import jd.wjlogin_sdk.util.DeviceIdProvider;
import jd.wjlogin_sdk.util.DeviceUtil;
import jd.wjlogin_sdk.util.ErrorFactory;
import jd.wjlogin_sdk.util.FieldCipher;
import jd.wjlogin_sdk.util.HashUtil;
import jd.wjlogin_sdk.util.ObjectStore;
import jd.wjlogin_sdk.util.SignatureUtil;
import jd.wjlogin_sdk.util.http.HttpRequest;
import jd.wjlogin_sdk.util.http.UrlBuilder;

public class SessionManager {

    /**
     * Cached account record. It is static, so all SessionManager instances read and write the same
     * one. The getters read it under lock; loadUserInfo fills it from ObjectStore, and
     * saveUserInfo copies into it and writes it back.
     */
    private static UserInfo userInfo = null;
    /**
     * Cached token record. getTokenInfo loads it lazily from the "UserTokenInfo" entry and
     * saveTokenInfo overwrites its fields. It stays null until one of those runs.
     */
    private static UserTokenInfo tokenInfo = null;
    /**
     * Single monitor shared by every instance for reads and writes of userInfo and tokenInfo. The
     * device id field below is not guarded by it.
     */
    private static Object lock = new Object();
    /**
     * Device id record. getGuid loads it lazily from the "GUID" object and initDeviceGuid creates
     * it. It stays null when neither finds or builds one, and it is then passed as null to
     * writeAccount.
     */
    private static AccountMessage guid = null;
    /**
     * Packet under construction. Every request and report method replaces it. A report built while
     * handling a reply overwrites the packet of the request that produced the reply, whose bytes
     * were already taken with toBytes.
     */
    private PacketWriter request = null;
    /**
     * Counter stamped into each request header. Public request methods increment it before
     * building, and handlers accept a reply only when its sequence equals the current value, so a
     * newer request turns replies to older ones into mismatches reported as -1. Report packets
     * reuse the value without incrementing.
     */
    private int sequence = 0;
    private Context context = null;
    private SdkConfig config = null;
    /**
     * Start time in milliseconds of the latest request. The report methods subtract it from the
     * current time to get the elapsed time they send.
     */
    private long requestTime = 0;
    //是否正在request
    boolean requestBusy = false;

    //认证请求地址
    private boolean sandbox = true;

    /**
     * ObjectStore.init must run before loadUserInfo, which reads the stored "UserInfo" entry.
     * Since forceRefresh is false, loading is skipped when another instance has already filled the
     * static cache. The sequence starts at 0 for each instance.
     */
    public SessionManager(Context mContext, SdkConfig mConfig) {
        sequence = 0;
        this.context = mContext;
        this.config = mConfig;
        ObjectStore.init(context);
        loadUserInfo(false);
    }

    /**
     * Affects every URL built after the call through UrlBuilder, and whether getUserInfo returns
     * the cached record. Requests already sent keep the URL they were built with.
     */
    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    /**
     * Password login, header category 2 and version 6. It writes the name/password pair, the
     * device id, the device info and, when mAccountInfo is given, one extra key/value, in that
     * order. The reply goes to handleLoginResponse together with username, password and
     * needPassword; needPassword decides whether the password is stored on success.
     */
    public void loginWithPassword(String username, String password, AccountInfo mAccountInfo, Boolean needPassword, final StepListener listener) {

        try {
            // A refused call returns -103 at once and changes neither the sequence nor
            // requestTime, so the reply to the request already in flight still matches.
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            // Incremented only after the busy check passes. The new value goes into the header
            // below and is what the response handler compares against.
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 2, (short) 6, config, sequence));
            PacketEncoders.writePair(request, username, password);
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            if (mAccountInfo != null) {
                PacketEncoders.writeKeyValue(request, mAccountInfo.getKey(), mAccountInfo.getValue());
            }


            // Encrypts the body with the key returned by createKey. That key is passed to the
            // response handler, because decrypting the reply needs the same value; each request
            // makes its own key.
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            // Taken after encryption, so the elapsed time in the report excludes packet building
            // and signing.
            requestTime = System.currentTimeMillis();

            // Type 1 request to the "applogin_v2" address, built for the current sandbox flag.
            // Every signed request here sets mode 2 and the encrypted flag, except
            // submitRiskCheck.
            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), this.context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            // The response handler carries everything handleLoginResponse needs to decode and
            // store the reply; the error handler gets the listener and the username.
            httpRequest.setResponseListener(new LoginResponseHandler(this, username, password, needPassword, serverTime, listener));
            httpRequest.setErrorListener(new ResetAndForwardHashed(this, listener, username));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Decodes the login reply. A sequence mismatch is answered with the network error and reported
     * as -1. Result 0 stores the account through saveLoginResult and then requires both a user id
     * and a session key, else the listener gets -102 and -2 is reported. Other codes build an
     * ApiResult with any error detail and profile; codes from -128 to -113 and code 103 go to
     * onDetailResult with extra data, and the rest go to onResponse.
     */
    @SuppressLint("NewApi")
    final void handleLoginResponse(String result, final String username, final String password, final Boolean needPassword, final String serverTime, final StepListener listener) {

        try {
            // Uses the key the request was encrypted with. A wrong key or a damaged body throws
            // and ends in the catch, which answers with the network error and reports -2.
            byte[] response = SignatureUtil.decrypt(result, serverTime);

            PacketReader reader = new PacketReader(response);
            PacketModel packetModel = reader.readModel();
            ResponseData resp = reader.readTlvs();

            final byte resultCode = packetModel.getResultCode();
            // A reply stamped with an older sequence belongs to a request that has since been
            // replaced. The listener sees the generic network error, and the mismatch is reported
            // as -1 together with the typed username.
            if (!isSequenceMatch(packetModel.getSequence())) {
                if (listener != null) {
                    listener.onResponse(buildNetworkError(), null);
                }
                // 上报
                reportResultWithMessage(username, (byte) -1, (short) 2, (short) 6);
            } else if (resultCode == 0) // success
            {
                // needPassword is unboxed inside saveLoginResult, so it must be non-null. Saving
                // happens before the check below, so fields from a partial reply are already
                // stored when that check fails.
                saveLoginResult(resp, username, password, needPassword);
                // A success code alone is not enough. If either value is empty after saving, the
                // call counts as an internal error, and -2 is reported through reportResult, which
                // takes the name from storage rather than from the username argument.
                if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getSessionKey())) {
                    if (listener != null) {
                        listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                    }
                    reportResult(
                            (byte) -2, (short) 2, (short) 6);
                } else {
                    if (listener != null) {
                        listener.onDone();
                    }

                    // Success is reported with the server's code 0 and the username that was typed
                    // for this login.
                    reportResultWithMessage(username, resultCode, (short) 2, (short) 6);
                }
            } else {

                ResponseError responseError = resp.getError();
                ErrorDetail errorDetail = resp.getErrorDetail();
                ProfileData mProfileData = resp.getProfile();
                TagMessage17 tagMessage17 = resp.getTagMessage17();
                SessionData sessionData = resp.getSessionData();
                // Prefers the server's error text through buildResult. When there is no error TLV,
                // the code is kept but the message is the generic network text.
                final ApiResult result_ = responseError != null ? buildResult(resultCode, responseError)
                        : buildErrorResult(resultCode);
                if (errorDetail != null) {
                    result_.setDetail(errorDetail.getValue());
                }

                AccountInfo mAccountInfo = null;
                if (mProfileData != null) {
                    mAccountInfo = buildUserProfile(mProfileData);
                }
                // Because resultCode is a byte, the lower bound always holds, so this branch takes
                // every code at or below -113. For example, -120 goes to onDetailResult with extra
                // data from TLV 17 and the session data, while -112 falls through to onResponse.
                if (resultCode >= -128 && resultCode <= -113) {
                    ExtraInfo extra = buildExtraInfo(tagMessage17, sessionData);
                    if (listener != null) {
                        listener.onDetailResult(result_, extra, mAccountInfo);
                    }
                } else if (resultCode == 103) {
                    // Code 103 also uses onDetailResult, but its extra data holds only the session
                    // value, because the TLV 17 argument is null.
                    ExtraInfo extra = buildExtraInfo(null, sessionData);
                    listener.onDetailResult(result_, extra, mAccountInfo);
                } else {
                    listener.onResponse(result_, mAccountInfo);
                }
                // Every failure code, whichever listener method it used, is reported with the
                // server's code and the typed username.
                reportResultWithMessage(username, resultCode, (short) 2, (short) 6);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onResponse(buildNetworkError(), null);
            }
            // Decoding or parsing failures are reported as -2, the same code used for missing ids
            // after a success.
            reportResultWithMessage(username, (byte) -2, (short) 2, (short) 6);
        }
    }

    /**
     * Sends a report packet that nothing waits for. It carries the given category and version, the
     * device id, the device info, the session key or "", the elapsed milliseconds and the result
     * byte, and a name. The body is only Base64-encoded, not passed through SignatureUtil, and
     * goes to the "login_report" address. Exceptions are printed and swallowed, so a failed report
     * never reaches a listener.
     */
    void reportResult(byte resultCode, short category, short version) {

        try {
            // Elapsed time since requestTime, cast to int. For example, a request begun 850 ms
            // earlier reports 850. The cast keeps only the low 32 bits, so a span over 2^31 ms
            // (about 24.8 days) wraps to a negative number.
            int costTime = (int) (System.currentTimeMillis() - requestTime);
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest(category, version, config,
                    sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            // The session key is decrypted once for this test and again for the write. An empty
            // string is written when there is no key.
            if (getSessionKey() != null) {
                PacketEncoders.writeOptionalString(request, getSessionKey());
            } else {
                PacketEncoders.writeOptionalString(request, "");
            }
            PacketEncoders.writeIntByte(request, costTime, resultCode);
            // The name falls back in order: the account name, then the session key, then "". For
            // example, after a flow that stored a null account name, the session key is sent in
            // this field.
            String username = "";
            if (getAccountName() != null) {
                username = getAccountName();
            } else if (getSessionKey() != null) {
                username = getSessionKey();
            }
            PacketEncoders.writeOptionalTag24(request, username);

            HttpRequest httpRequest = new HttpRequest(1,
                    UrlBuilder.buildReport("login_report",this.sandbox), context);
            httpRequest.setBody(Base64Util.encode(request.toBytes()));
            httpRequest.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same packet as reportResult, except the name comes from the caller, with null becoming "".
     * In the code here it is called only from handleLoginResponse, so the typed login name is
     * reported even when the stored account name differs.
     */
    void reportResultWithMessage(String username, byte resultCode, short category, short version) {
        try {
            int costTime = (int) (System.currentTimeMillis() - requestTime);
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest(category, version, config,
                    sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            if (getSessionKey() != null) {
                PacketEncoders.writeOptionalString(request, getSessionKey());
            } else {
                PacketEncoders.writeOptionalString(request, "");
            }
            PacketEncoders.writeIntByte(request, costTime, resultCode);
            // A null username, as from loginWithStoredAccount with no stored user, is sent as an
            // empty name.
            if (username == null)
                username = "";
            PacketEncoders.writeOptionalTag24(request, username);

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.buildReport("login_report",this.sandbox), context);
            httpRequest.setBody(Base64Util.encode(request.toBytes()));
            httpRequest.send();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests profile data for a key/value account, category 2 and version 7. It sends device
     * info and the key/value but not the device id. account must be non-null: dereferencing null
     * throws and ends in the catch with -102. The reply goes to handleTicketResponse.
     */
    public void requestTicket(AccountInfo account, final ProgressListener listener) {

        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 2, (short) 7, config, sequence));
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeKeyValue(request, account.getKey(), account.getValue());

            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new TicketResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler2_7(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Result 0 gives onResult with an AccountInfo built from the profile TLV. If that TLV is
     * absent, the listener gets the network error while the report still carries 0. Other codes go
     * to onData with an ApiResult, and a mismatch is reported as -1.
     */
    void handleTicketResponse(String response, String serverTime, final ProgressListener listener) {

        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            // Unlike the login handler, this one returns right after the mismatch report, so none
            // of the branches below run.
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 2, (short) 7);
                return;
            }
            if (result == 0) {
                ProfileData mProfileData = resp.getProfile();
                if (mProfileData != null) {
                    if (listener != null) {
                        listener.onResult(buildUserProfile(mProfileData));
                    }
                } else {
                    if (listener != null) {
                        listener.onData(buildNetworkError());
                    }
                }
                // 上报
                reportResult(result, (short) 2, (short) 7);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(result, responseError)
                        : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 2, (short) 7);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult((byte) -2, (short) 2, (short) 7);
        }
    }

    /**
     * Refreshes the session, category 3 and version 2, by sending the user id and the decrypted
     * session key. On success the reply updates the user id, update time and expiries through
     * saveTokenResult. Here requestTime is taken before the key is created, so signing counts
     * toward the elapsed time.
     */
    public void refreshSession(final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 3, (short) 2, config, sequence));
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeEncryptedString(request, getUserId());
            PacketEncoders.writeOptionalString(request, getSessionKey());
            requestTime = System.currentTimeMillis();


            // The request object is created before the key and signature, which differs from the
            // login order but sends the same fields.
            HttpRequest httpRequest = new HttpRequest(1,UrlBuilder.build("applogin_v2",this.sandbox),this.context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(),serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new RefreshResponseHandler(this, serverTime,listener));
            httpRequest.setErrorListener(new ErrorHandler3_2(this,listener));

        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success needs both TLV 10 and the auth data. With both present, saveTokenResult updates the
     * cached user and the listener gets onDone; otherwise the listener gets -102. Either way the
     * report carries the server's result, so a success missing a field is still reported as 0.
     */
    final void handleRefreshResponse(String response, String serverTime,final SimpleListener listener) {

        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 3, (short) 2);
                return;
            }
            if (result == 0) {
                TagMessage10 tagMessage10 = resp.getTagMessage10();
                AuthData authData = resp.getAuthData();
                if (tagMessage10 != null && authData != null) {
                    // saveTokenResult dereferences the cached user without a null check, so this
                    // path relies on a user record having been loaded or saved before.
                    saveTokenResult(tagMessage10, authData);
                    if (listener != null) {
                        listener.onDone();
                    }
                } else {
                    if (listener != null) {
                        listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                    }
                }
                //上报
                reportResult(result, (short) 3, (short) 2);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(result, responseError) : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                //上报
                reportResult(result, (short) 3, (short) 2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 3, (short) 2);
        }
    }

    /**
     * Validates the current session, category 3 and version 1, with the same fields as
     * refreshSession. A success reply changes no stored state and only triggers onDone.
     */
    public void validateSession(final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 3,
                    (short) 1, config, sequence));
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeEncryptedString(request, getUserId());
            PacketEncoders.writeOptionalString(request, getSessionKey());
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new ValidateResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler3_1(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Unlike handleRefreshResponse, result 0 reads no TLVs and stores nothing. Failure codes go to
     * onData, and a mismatch is reported as -1.
     */
    final void handleValidateResponse(String response, String serverTime,final SimpleListener listener) {

        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 3, (short) 1);
                return;
            }
            if (result == 0) {
                if (listener != null) {
                    listener.onDone();
                }
                //上报
                reportResult(result, (short) 3, (short) 1);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(result, responseError) : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 3, (short) 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult((byte) -2, (short) 3, (short) 1);
        }
    }

    /**
     * Requests data tied to a URL, category 2 and version 9. It sends the session key and the user
     * id, using "" in place of null, and the URL through writeTag23. The request is marked secure
     * in addition to mode 2 and encryption, and the reply goes to handleSecureInfoResponse.
     */
    public void fetchSecureInfo(final String url, final ReplyListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 2, (short) 9, config, sequence));
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeOptionalString(request, getSessionKey() == null ? "" : getSessionKey());
            PacketEncoders.writeEncryptedString(request, getUserId() == null ? "" : getUserId());
            PacketEncoders.writeTag23(request, url);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setSecure(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new SecureInfoResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ResetAndForwardSimple(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * On success, packs the session key, the app id and the TLV 17 bytes into a length-prefixed
     * Base64 string, and passes it to onPair along with the domain TLV's value. The session key
     * and app id are read before the sequence check, so they come from the state at reply time,
     * not at request time.
     */
    void handleSecureInfoResponse(String response, String serverTime,final ReplyListener listener) {

        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();

            byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            String sessionKey = getSessionKey();
            short appId = config.getAppId();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 2, (short) 9);
            } else if (result == 0) {
                TagMessage17 tag17 = resp.getTagMessage17();
                // A missing domain TLV, or a missing TLV 17 in the packing below, throws here; the
                // catch then answers with the network error and reports -2.
                String securityDomain = resp.getDomainInfo().getValue();
                String modelString = "";
                // String.valueOf("") is just "", so this branch runs for any non-empty key.
                if (sessionKey != null && !sessionKey.equals(String.valueOf(""))) {
                    // Layout, big-endian by ByteBuffer default: a 2-byte key length, the key
                    // bytes, a 2-byte app id, a 2-byte data length, then the data. For example, a
                    // 3-byte key and 4 data bytes give 2+3+2+2+4 = 13 bytes. Contents larger than
                    // the 256-byte capacity throw BufferOverflowException, which the outer catch
                    // handles.
                    ByteBuffer bb = ByteBuffer.allocate(256);
                    // getBytes uses the platform default charset, and the length prefix counts
                    // bytes, not characters.
                    byte[] sessionBuffer = sessionKey.getBytes();
                    bb.putShort((short) sessionBuffer.length);
                    bb.put(sessionBuffer);
                    bb.putShort(appId);
                    bb.putShort((short) tag17.getData().length);
                    bb.put(tag17.getData());
                    ((Buffer) bb).flip();
                    byte[] _buffer = new byte[bb.limit()];
                    bb.get(_buffer);
                    ((Buffer) bb).clear();
                    // encodeRaw is used here, while the report methods use encode.
                    modelString = Base64Util.encodeRaw(_buffer);
                } else {
                    // Without a session key, the length prefix is 0 and no key bytes follow. For
                    // example, 4 data bytes give 2+2+2+4 = 10 bytes.
                    ByteBuffer bb = ByteBuffer.allocate(256);
                    bb.putShort((short) 0);
                    bb.putShort(appId);
                    bb.putShort((short) tag17.getData().length);
                    bb.put(tag17.getData());
                    ((Buffer) bb).flip();
                    byte[] _buffer = new byte[bb.limit()];
                    bb.get(_buffer);
                    ((Buffer) bb).clear();
                    modelString = Base64Util.encodeRaw(_buffer);
                }

                if (listener != null) {
                    // The domain value and the packed string go to onPair together. Nothing is
                    // stored locally on this path.
                    listener.onPair(securityDomain, modelString);
                }

                reportResult(result, (short) 2, (short) 9);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(result, responseError) : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 2, (short) 9);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult((byte) -2, (short) 2, (short) 9);
        }
    }

    /**
     * Starts a QR login with the given key, category 4 and version 1. It writes the device id, the
     * device info and the key through writeTag25. The reply goes to handleQrLoginResponse, which
     * hands a code to onCode.
     */
    public void requestQrLogin(final String qrKey, final IdListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4, (short) 1, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag25(request, qrKey);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new ResetAndDispatchWithArgs(this, serverTime, listener));
            httpRequest.setErrorListener(new ResetAndForwardFlagged(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * On success, the notice TLV's value goes to onCode; if that TLV is missing, the throw ends as
     * the network error with a -2 report. On failure, any error detail is attached to the result
     * before onData.
     */
    void handleQrLoginResponse(String response, String serverTime,final IdListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            ResponseData resp = reader.readTlvs();

            final byte result = model.getResultCode();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 4, (short) 1);
            } else if (result == 0) {
                NoticeData data = resp.getNotice();
                if (listener != null) {
                    listener.onCode(data.getValue());
                }
                reportResult(result, (short) 4, (short) 1);
            } else {

                ResponseError responseError = resp.getError();
                ErrorDetail error = resp.getErrorDetail();
                ApiResult result_ = responseError != null ? buildResult(result, responseError)
                        : buildErrorResult(result);
                if (error != null) {
                    result_.setDetail(error.getValue());
                }
                if (listener != null) {
                    listener.onData(result_);
                }
                reportResult(result, (short) 4, (short) 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 4, (short) 1);
        }
    }

    /**
     * Binds an account with a login code and a password, category 4 and version 2. The response
     * handler receives both, so a success can store them as the account name and password.
     */
    public void bindAccount(final String loginCode, final String password, final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4,
                    (short) 2, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag25(request, loginCode);
            PacketEncoders.writeTag26(request, password);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new ResetAndDispatchFour(this, loginCode, serverTime, password, listener));
            httpRequest.setErrorListener(new ResetAndForwardWithCode2(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success stores the account through saveLoginResult with needPassword true, so a non-empty
     * password is kept. Unlike login, it does not then check that a user id and session key
     * arrived. A parsing failure goes to onMessage with -102 rather than the network error.
     */
    void handleBindResponse(String response, String loginCode, String serverTime, String password,final SimpleListener listener) {

        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 4, (short) 2);
                return;
            }
            if (result == 0) {
                saveLoginResult(resp, loginCode, password, true);
                if (listener != null) {
                    listener.onDone();
                }
                reportResult(result, (short) 4, (short) 2);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(result, responseError)
                        : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 4, (short) 2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
            reportResult((byte) -2, (short) 4, (short) 2);
        }
    }

    /**
     * Reports an online state byte to the "online_report" address. It neither takes the busy flag
     * nor increments the sequence, so it can run alongside a request, and its header carries the
     * current sequence value. Errors are printed and dropped.
     */
    public void reportOnlineStatus(byte stateCode) {
        try {
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 0,
                    (short) 0, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeOptionalString(request, getSessionKey());
            PacketEncoders.writeByteField(request, stateCode);
            // An absent account name is sent as an empty string.
            String name = getAccountName() == null ? "" : getAccountName();
            PacketEncoders.writeOptionalTag24(request, name);

            HttpRequest httpRequest = new HttpRequest(1,
                    UrlBuilder.buildReport("online_report",this.sandbox), context);
            httpRequest.setBody(Base64Util.encode(request.toBytes()));
            httpRequest.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false while the flag is set; otherwise sets it and returns true. Every public
     * request method calls this first and answers -103 when refused. Each of them clears the flag
     * again in its catch when setup throws.
     */
    private boolean tryBeginRequest() {
        if (requestBusy)
            return false;
        requestBusy = true;
        return true;
    }

    /**
     * Builds and stores a device id record only when none can be loaded. The fields are version 1,
     * type 1, a hash of the OS release string, and the device id text with its length. The
     * checksum is CryptoUtil.digest over version, type, hash and device id appended in that order,
     * so the length is not part of it. The record is written to "GUID" before the static field is
     * set, so a failed write leaves guid null and the next call tries again.
     */
    public void initDeviceGuid() {
        if (getGuid() == null) {
            AccountMessage accountMessage = new AccountMessage();
            try {
                accountMessage.setVersion((short) 1);
                accountMessage.setType((short) 1);
                accountMessage.setOsHash(HashUtil.hash(getOsVersion()));
                String deviceId = new DeviceIdProvider(context).toString();
                accountMessage.setDeviceId(deviceId);
                // The length is counted in characters of the device id string.
                accountMessage.setDeviceIdLength((short) deviceId.length());
                ByteBuffer2 byteBuffer = new ByteBuffer2();
                byteBuffer.append(accountMessage.getVersion());
                byteBuffer.append(accountMessage.getType());
                byteBuffer.append(accountMessage.getOsHash());
                byteBuffer.append(accountMessage.getDeviceId());
                // Changing the append order or the field set above changes the checksum for the
                // same device.
                accountMessage.setChecksum(CryptoUtil.digest(byteBuffer.toByteArray()));
                ObjectStore.writeObject("GUID",
                        accountMessage);
                guid = accountMessage;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills the static user cache from ObjectStore under lock. It is skipped when the cache is
     * already filled, unless forceRefresh is true. It first tries readEntry; if that gives null,
     * it falls back to readObject under the same key. A record found there has its text fields
     * encrypted and is saved through saveUserInfo, which writes it with writeEntry, so the next
     * load takes the first path. Exceptions are printed and leave the cache as it was.
     */
    private void loadUserInfo(boolean forceRefresh) {

        synchronized (lock) {

            if (userInfo == null || forceRefresh) {
                try {
                    UserInfo object = (UserInfo) ObjectStore.readEntry("UserInfo", UserInfo.class);
                    if (object == null) {
                        UserInfo old = (UserInfo) ObjectStore.readObject("UserInfo");
                        if (old != null) {
                            // 执行字段加密
                            encryptUserInfo(old);
                            // 保存至新的用户对象
                            saveUserInfo(old);
                        }
                    } else {
                        userInfo = object;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * True whenever key data is stored, whatever its age; isSessionExpired is the age check.
     */
    public boolean hasSessionToken() {

        synchronized (lock) {
            return userInfo != null && userInfo.getKeyData() != null;
        }
    }

    /**
     * Returns the stored name as it is, with no decryption step, unlike getSessionKey.
     */
    public String getAccountName() {

        synchronized (lock) {
            String accountName = null;
            if (userInfo != null)
                accountName = userInfo.getAccountName();
            return accountName;
        }
    }

    public String getUserId() {

        synchronized (lock) {
            String userId = null;
            if (userInfo != null)
                userId = userInfo.getUserId();
            return userId;
        }
    }

    /**
     * Decrypts the stored key data on every call and builds the String with the platform default
     * charset. Returns null when there is no user or no key. Callers that use the key twice, such
     * as the report methods, decrypt it twice.
     */
    public String getSessionKey() {

        synchronized (lock) {
            String sessionKey = null;
            if (userInfo != null && userInfo.getKeyData() != null)
                sessionKey = new String(CryptoUtil.decrypt(userInfo.getKeyData()));
            return sessionKey;
        }
    }

    /**
     * True when there is no cached user, or its password is null or empty.
     */
    public boolean isPasswordMissing() {

        synchronized (lock) {
            return userInfo == null || userInfo.getPassword() == null
                    || userInfo.getPassword().length() == 0;
        }
    }

    public String getPassword() {

        synchronized (lock) {

            String password = null;
            if (userInfo != null)
                password = userInfo.getPassword();
            return password;
        }
    }

    /**
     * Checks only that an id is present; an id of "" still counts.
     */
    public boolean hasUserId() {

        synchronized (lock) {

            return userInfo != null && userInfo.getUserId() != null;
        }
    }

    /**
     * Compares the age in seconds since the last update with the session expiry in seconds. For
     * example, a record updated 3600 s ago gives false with expiry 7200 and true with expiry 3600,
     * because the test is >=. An expiry of 0 counts as expired at once. A null update time, as
     * left by clearSession, throws inside the try and also counts as expired.
     */
    public boolean isSessionExpired() {
        synchronized (lock) {
            try {
                if (userInfo == null || userInfo.getUserId() == null)
                    return true;
                int expires = userInfo.getSessionExpiry();
                Date updated = userInfo.getUpdateTime();
                // Integer division drops the fraction, so 3599.9 s of age counts as 3599.
                long currentSeconds = (new Date().getTime() - updated.getTime()) / 1000;
                boolean result = (int) currentSeconds >= expires;
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Same rule, but with the token expiry. Both checks share one update time, so saveTokenResult
     * and saveLoginResult restart both clocks at once.
     */
    public boolean isTokenExpired() {

        synchronized (lock) {
            try {
                if (userInfo == null || userInfo.getUserId() == null)
                    return true;
                int expires = userInfo.getTokenExpiry();
                Date updated = userInfo.getUpdateTime();
                long currentSeconds = (new Date().getTime() - updated.getTime()) / 1000;
                boolean result = (int) currentSeconds >= expires;
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Replays password login with the stored name and password, with no extra account info and
     * needPassword true, so a successful login stores the password again. With no stored user,
     * both values are null.
     */
    public void loginWithStoredAccount(StepListener listener) {
        loginWithPassword(getAccountName(), getPassword(), null, true, listener);
    }

    /**
     * Wipes what the session depends on: password, key data, user id, both expiries and the update
     * time. Only the account name is kept. The user record is then written, and nothing is written
     * when there was no user, because saveUserInfo ignores null. Token fields are cleared and
     * written only when the token record was loaded; otherwise the stored token entry is left as
     * it is.
     */
    final void clearCredentials() {
        synchronized (lock) {
            if (userInfo != null) {
                userInfo.setPassword(null);
                userInfo.setKeyData(null);
                userInfo.setUserId(null);
                userInfo.setTokenExpiry(0);
                userInfo.setSessionExpiry(0);
                userInfo.setUpdateTime((Date) null);
            }
            saveUserInfo(userInfo);
            if (tokenInfo != null) {
                tokenInfo.setToken(null);
                tokenInfo.setTimestamp(0L);
                tokenInfo.setTokenKey(null);
                tokenInfo.setTokenExtra(null);
                tokenInfo.setTokenData(null);
                tokenInfo.setTokenType(null);
                tokenInfo.setTokenFlag(null);
                persistTokenInfo(tokenInfo);
            }
        }
    }

    /**
     * Like clearCredentials, but it keeps the password and account name and leaves token data
     * alone, so loginWithStoredAccount can still sign in again.
     */
    public void clearSession() {
        synchronized (lock) {
            if (userInfo != null) {
                userInfo.setKeyData(null);
                userInfo.setUserId(null);
                userInfo.setTokenExpiry(0);
                userInfo.setSessionExpiry(0);
                userInfo.setUpdateTime((Date) null);
            }
            saveUserInfo(userInfo);
        }
    }

    /**
     * Lazy load outside the lock. A failed or empty read leaves guid null, and the read is tried
     * again on the next call.
     */
    public AccountMessage getGuid() {
        if (guid == null) {
            try {
                guid = (AccountMessage) ObjectStore.readObject("GUID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return guid;
    }

    public SdkConfig getConfig() {
        return config;
    }

    /**
     * Copies every field of the given record into the static cache, creating the cache if needed,
     * and writes it to the "UserInfo" entry. When the argument is the cache itself, the copy is
     * skipped and only the write happens. A null argument does nothing. Because the field is
     * static, this.userInfo names the shared cache, not per-instance state.
     */
    private void saveUserInfo(UserInfo userInfo) {

        if (userInfo != null) {
            try {
                if (this.userInfo == null)
                    this.userInfo = new UserInfo();
                if (this.userInfo != userInfo) {
                    this.userInfo.setAccountName(userInfo.getAccountName());
                    this.userInfo.setPassword(userInfo.getPassword());
                    this.userInfo.setKeyData(userInfo.getKeyData());
                    this.userInfo.setUserId(userInfo.getUserId());
                    this.userInfo.setTokenExpiry(userInfo.getTokenExpiry());
                    this.userInfo.setSessionExpiry(userInfo.getSessionExpiry());
                    this.userInfo.setUpdateTime(userInfo.getUpdateTime());
                }
                ObjectStore.writeEntry("UserInfo", this.userInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Code -2 with a fixed network message. It is used for sequence mismatches and for exceptions
     * while decoding replies.
     */
    private ApiResult buildNetworkError() {
        ApiResult loginResult = new ApiResult();
        loginResult.setCode((byte)-2);
        loginResult.setMessage("网络请求失败，请检查您的网络设置!");
        return loginResult;
    }

    /**
     * Keeps the server's code but always uses the network message, because no error TLV arrived to
     * supply text.
     */
    private ApiResult buildErrorResult(byte resultCode) {
        ApiResult loginResult = new ApiResult();
        loginResult.setCode(resultCode);
        loginResult.setMessage("网络请求失败，请检查您的网络设置!");
        return loginResult;
    }

    /**
     * The custom message wins when present; otherwise the error's standard message is used.
     */
    private ApiResult buildResult(byte resultCode, ResponseError responseError) {
        ApiResult loginResult = new ApiResult();
        loginResult.setCode(resultCode);
        if (responseError.getCustomMessage() != null)
            loginResult.setMessage(responseError.getCustomMessage());
        else
            loginResult.setMessage(responseError.getMessage());
        return loginResult;
    }

    /**
     * tagMessage17 must be non-null, and both callers check this. The bytes become text with the
     * platform default charset.
     */
    private LoginBundle buildTicketInfo(TagMessage17 tagMessage17,
                                        SessionData sessionData) {
        LoginBundle ticketInfo = new LoginBundle();
        ticketInfo.setData(new String(tagMessage17.getData()));
        if (sessionData != null)
            ticketInfo.setSessionData(sessionData.getValue());
        return ticketInfo;
    }

    /**
     * Both arguments may be null; missing parts are left unset, so code 103 replies get extra data
     * with no TLV 17 text.
     */
    private ExtraInfo buildExtraInfo(TagMessage17 tagMessage17,
                                     SessionData sessionData) {

        ExtraInfo extraInfo = new ExtraInfo();
        if (tagMessage17 != null)
            extraInfo.setData(new String(tagMessage17.getData()));
        if (sessionData != null)
            extraInfo.setSessionData(sessionData.getValue());
        return extraInfo;
    }

    /**
     * Returns null unless both device and location are present; in that case the partly filled
     * object is discarded.
     */
    private ClientInfo buildDeviceInfo(DeviceData object, LocationData location) {

        ClientInfo deviceInfo = new ClientInfo();
        if (object != null)
            deviceInfo.setDevice(object.getValue());
        if (location != null)
            deviceInfo.setLocation(location.getValue());
        if (location == null || object == null)
            return null;
        return deviceInfo;
    }

    /**
     * Maps the profile TLV's value to the image field and its key to the key field.
     */
    private AccountInfo buildUserProfile(ProfileData object) {

        AccountInfo userProfile = new AccountInfo();
        userProfile.setImage(object.getValue());
        userProfile.setKey(object.getKey());
        return userProfile;
    }

    /**
     * Encrypts four text fields in place with FieldCipher, initialized with this context first.
     * Expiries and the update time are left as they are.
     */
    private void encryptUserInfo(UserInfo userInfo) {

        FieldCipher.init(context);
        userInfo.setAccountName(FieldCipher.encrypt(userInfo.getAccountName()));
        userInfo.setUserId(FieldCipher.encrypt(userInfo.getUserId()));
        userInfo.setKeyData(FieldCipher.encrypt(userInfo.getKeyData()));
        userInfo.setPassword(FieldCipher.encrypt(userInfo
                .getPassword()));
    }

    private boolean isSequenceMatch(int requestedSequence) {
        if (requestedSequence != this.sequence)
            return false;
        return true;
    }

    /**
     * Writes a reply into the cached user under lock, creating the record if there is none. The
     * account name is always overwritten, also with "" or null from callers without a name. User
     * id and update time change only when TLV 10 is present, expiries only with auth data, and key
     * data only with key info. Missing parts keep their old values before saveUserInfo persists
     * the record.
     */
    private void saveLoginResult(ResponseData loginResponse, String username, String password, Boolean needPassword) {
        synchronized (lock) {
            if (userInfo == null)
                userInfo = new UserInfo();
            userInfo.setAccountName(username);
            if (loginResponse.getTagMessage10() != null) {
                userInfo.setUserId(loginResponse.getTagMessage10().getValue());
                userInfo.setUpdateTime(new Date());
            }
            if (loginResponse.getAuthData() != null) {
                userInfo.setTokenExpiry(loginResponse.getAuthData().getTokenExpiry());
                userInfo.setSessionExpiry(loginResponse.getAuthData()
                        .getSessionExpiry());
            }
            if (loginResponse.getKeyInfo() != null)
                userInfo.setKeyData(loginResponse.getKeyInfo().getKeyData());
            // needPassword is unboxed, so it must be non-null. For example, a login with
            // needPassword false keeps an earlier stored password, and one with an empty password
            // never replaces it.
            if (needPassword && password != null && !password.equals(""))
                userInfo.setPassword(password);
            saveUserInfo(userInfo);
        }
    }

    /**
     * Updates the user id, the update time and both expiries from a refresh reply, then persists
     * them. It needs a cached user, and the key data stays unchanged.
     */
    private void saveTokenResult(TagMessage10 tagMessage10, AuthData authData) {

        synchronized (lock) {
            userInfo.setUserId(tagMessage10.getValue());
            userInfo.setUpdateTime(new Date());
            userInfo.setTokenExpiry(authData.getTokenExpiry());
            userInfo.setSessionExpiry(authData.getSessionExpiry());
            saveUserInfo(userInfo);
        }
    }

    /**
     * Returns the live cached object, not a copy, but only while sandbox is true; with sandbox
     * false it returns null.
     */
    public UserInfo getUserInfo() {
        return this.sandbox ? userInfo : null;
    }

    /**
     * Re-reads the stored record even when the cache is already filled.
     */
    public void reloadUserInfo() {
        loadUserInfo(true);
    }

    /**
     * Submits AuthInfo through writeTag28, with category 5 and version 1, together with the device
     * id and device info. On success the reply fills both the user and the token data.
     */
    public void submitAuthInfo(final AuthInfo info, final AuthListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 5,
                    (short) 1, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag28(request, info);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new ResetAndDispatchWithOther(this, serverTime, listener));
            httpRequest.setErrorListener(new ResetAndForwardAuth(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success stores the reply with an empty name and password, then the token data from TLV 29,
     * and requires a user id and a session key. Failure returns an ApiResult and, when TLV 17 is
     * present, a bundle with its data and session value. In the catch, the -2 report is sent only
     * when a listener was given.
     */
    void handleAuthResponse(String response, String serverTime,final AuthListener listener) {
        LoginBundle ticketInfo = null;
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onBundle(buildNetworkError(), null);
                }
                reportResult((byte) -1, (short) 5, (short) 1);
                return;
            }
            if (result == 0) {
                // Passing "" leaves the stored account name empty, so later reports send "" as the
                // name rather than falling back to the session key.
                saveLoginResult(resp, "", "", false);
                // A reply without TLV 29 still creates an empty token cache but writes nothing.
                saveTokenInfo(resp.getTagMessage29());
                if (TextUtils.isEmpty(getUserId())
                        || TextUtils.isEmpty(getSessionKey())) {
                    if (listener != null) {
                        listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                    }
                    reportResult((byte) -2, (short) 5, (short) 1);
                } else {
                    if (listener != null) {
                        listener.onDone();
                    }
                    reportResult(result, (short) 5, (short) 1);
                }
            } else {
                ResponseError responseError = resp.getError();
                ApiResult result_ = responseError != null ? buildResult(
                        result, responseError) : buildErrorResult(result);
                TagMessage17 tag17 = resp.getTagMessage17();
                SessionData sessionData = resp.getSessionData();
                if (tag17 != null) {
                    ticketInfo = buildTicketInfo(tag17, sessionData);
                }
                if (listener != null) {
                    listener.onBundle(result_, ticketInfo);
                }
                reportResult(result, (short) 5, (short) 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                reportResult((byte) -2, (short) 5, (short) 1);
            }
        }
    }

    /**
     * Submits a DeviceRecord through writePairI, with category 5 and version 7. The reply is
     * handled like submitAuthInfo's, except that the stored name becomes null.
     */
    public void submitDeviceInfo(final DeviceRecord deviceInfo, final ChallengeListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 5,
                    (short) 7, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writePairI(request, deviceInfo);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new DeviceResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new DeviceErrorHandler(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    void handleDeviceResponse(String response, String serverTime,final ChallengeListener listener) {
        try {
            LoginBundle ticketInfo = null;
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onBundle(buildNetworkError(), null);
                }
                reportResult((byte) -1, (short) 5, (short) 7);
                return;
            }
            if (result == 0) {
                // A null name makes getAccountName return null afterwards, so reportResult falls
                // back to sending the session key as the name.
                saveLoginResult(resp, null, null, false);
                saveTokenInfo(resp.getTagMessage29());
                if (TextUtils.isEmpty(getUserId())
                        || TextUtils.isEmpty(getSessionKey())) {
                    if (listener != null) {
                        listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                    }
                    reportResult((byte) -2, (short) 5, (short) 7);
                } else {
                    if (listener != null) {
                        listener.onDone();
                    }
                    reportResult(result, (short) 5, (short) 7);
                }
            } else {
                ResponseError responseError = resp.getError();
                ApiResult result_ = responseError != null ? buildResult(
                        result, responseError) : buildErrorResult(result);
                TagMessage17 tag17 = resp.getTagMessage17();
                SessionData sessionData = resp.getSessionData();
                if (tag17 != null) {
                    ticketInfo = buildTicketInfo(tag17, sessionData);
                }
                if (listener != null) {
                    listener.onBundle(result_, ticketInfo);
                }
                reportResult(result, (short) 5, (short) 7);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                reportResult((byte) -2, (short) 5, (short) 7);
            }
        }
    }

    /**
     * Sends a verification code through writeTag17 alone, with category 5 and version 4 and no
     * device id or device info. The reply goes to handleVerifyResponse.
     */
    public void verifyCode(String verificationCode, final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 5,
                    (short) 4, config, sequence));
            PacketEncoders.writeTag17(request, verificationCode);

            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(),
                    serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new VerifyResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new VerifyErrorHandler(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success stores the user and token data and calls onDone without checking that a user id and
     * session key arrived. A parsing failure answers -102 through onMessage.
     */
    final void handleVerifyResponse(String response, String serverTime,final SimpleListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 5, (short) 4);
                return;
            }
            if (result == 0) {
                saveLoginResult(resp, null, null, false);
                saveTokenInfo(resp.getTagMessage29());
                if (listener != null) {
                    listener.onDone();
                }
                reportResult(result, (short) 5, (short) 4);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(
                        result, responseError) : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 5, (short) 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
            reportResult((byte) -2, (short) 5, (short) 4);
        }
    }

    /**
     * Creates the cache record even when info is null, but copies and persists only non-null info.
     * The token type is stored as its String.valueOf text; for example, type 2 becomes "2". The
     * token flag is not set here.
     */
    private void saveTokenInfo(TagMessage29 info) {
        synchronized (lock) {
            if (tokenInfo == null)
                tokenInfo = new UserTokenInfo();
            if (info != null) {
                tokenInfo.setToken(info.getToken());
                tokenInfo.setTimestamp(info.getTimestamp());
                tokenInfo.setTokenKey(info.getTokenKey());
                tokenInfo.setTokenData(info.getTokenData());
                tokenInfo.setTokenExtra(info.getTokenExtra());
                tokenInfo.setTokenType(String.valueOf(info.getTokenType()));
                persistTokenInfo(tokenInfo);
            }
        }
    }

    /**
     * Takes no lock itself; every caller here already holds it.
     */
    private void persistTokenInfo(UserTokenInfo info) {
        ObjectStore.writeEntry("UserTokenInfo", info);
    }

    /**
     * Loads lazily from the "UserTokenInfo" entry and returns a copy of six fields, so callers
     * cannot change the cached record. The token flag is not copied. Returns null when nothing is
     * stored.
     */
    public UserTokenInfo getTokenInfo() {

        synchronized (lock) {
            if (tokenInfo == null) {
                tokenInfo = (UserTokenInfo) ObjectStore.readEntry("UserTokenInfo", UserTokenInfo.class);
            }
            UserTokenInfo info = null;
            if (tokenInfo != null) {
                info = new UserTokenInfo();
                info.setToken(tokenInfo.getToken());
                info.setTimestamp(tokenInfo.getTimestamp());
                info.setTokenKey(tokenInfo.getTokenKey());
                info.setTokenData(tokenInfo.getTokenData());
                info.setTokenExtra(tokenInfo.getTokenExtra());
                info.setTokenType(tokenInfo.getTokenType());
            }
            return info;
        }
    }

    /**
     * Queries the account status, category 4 and version 8, sending only the device id and device
     * info.
     */
    public void queryAccountStatus(final ValueListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4,
                    (short) 8, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            requestTime = System.currentTimeMillis();


            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new StatusResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new StatusErrorHandler(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Result 0 gives onResult(null) and sends no report packet. Result 3 gives onResult with the
     * profile, or null without one, and is reported. Other codes go to onData as an ApiResult.
     */
    void handleStatusResponse(String response, String serverTime,final ValueListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 4, (short) 8);
                return;
            }
            if (result == 0) {
                if (listener != null) {
                    listener.onResult((AccountInfo) null);
                }
            } else if (result == 3) {
                if (listener != null) {
                    ProfileData mProfileData = resp.getProfile();
                    listener.onResult(mProfileData != null ? buildUserProfile(mProfileData) : null);
                }
                reportResult(result, (short) 4, (short) 8);

            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(
                        result, responseError) : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 4, (short) 8);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult((byte) -2, (short) 4, (short) 8);
        }
    }

    /**
     * Submits a profile with a password through writeTag25, category 4 and version 3. The account
     * key/value is written only when needAuth is true, so mAccountInfo may be null only then.
     */
    public void submitProfile(AccountInfo mAccountInfo, String password, boolean needAuth, final ResultListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4,
                    (short) 3, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag25(request, password);
            if (needAuth)
                PacketEncoders.writeKeyValue(request, mAccountInfo.getKey(), mAccountInfo.getValue());
            requestTime = System.currentTimeMillis();


            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new ProfileResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ProfileErrorHandler(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * On failure, the notice value becomes the result's limit time and the profile TLV, if any,
     * becomes an AccountInfo. Both go to onResponse. Success stores nothing.
     */
    void handleProfileResponse(String response, String serverTime,final ResultListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onResponse(buildNetworkError(), null);
                }
                reportResult((byte) -1, (short) 4, (short) 3);
                return;
            }
            if (result == 0) {
                if (listener != null) {
                    listener.onDone();
                }
                reportResult(result, (short) 4, (short) 3);
            } else {
                ResponseError responseError = resp.getError();
                ProfileData profileData = resp.getProfile();
                NoticeData noticeData = resp.getNotice();
                ApiResult loginResult = responseError != null ? buildResult(
                        result, responseError)
                        : buildErrorResult(result);
                if (noticeData != null) {
                    loginResult.setLimitTime(noticeData.getValue());
                }
                AccountInfo userProfile = profileData != null ? buildUserProfile(profileData) : null;
                if (listener != null) {
                    listener.onResponse(loginResult, userProfile);
                }
                reportResult(result, (short) 4, (short) 3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onResponse(buildNetworkError(), null);
            }
            reportResult(
                    (byte) -2, (short) 4, (short) 3);
        }
    }

    /**
     * Requests SMS verification for a login code, category 4 and version 4. The reply goes to
     * handleSmsResponse.
     */
    public void requestSmsVerify(String loginCode, final CodeListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4,
                    (short) 4, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag25(request, loginCode);
            requestTime = System.currentTimeMillis();
            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new SmsResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new SmsErrorHandler(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success hands the notice value to onCode; a missing notice TLV throws and ends as the
     * network error. Failure copies any notice value into the limit time.
     */
    void handleSmsResponse(String response, String serverTime,final CodeListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 4, (short) 4);
                return;
            }
            if (result == 0) {
                NoticeData data = resp.getNotice();
                if (listener != null) {
                    listener.onCode(data.getValue());
                }
                reportResult(result, (short) 4, (short) 4);

            } else {
                ResponseError responseError = resp.getError();
                NoticeData data = resp.getNotice();
                ApiResult loginResult = responseError != null ? buildResult(
                        result, responseError) : buildErrorResult(result);
                if (data != null) {
                    loginResult.setLimitTime(data.getValue());
                }
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 4, (short) 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 4, (short) 4);
        }
    }

    /**
     * Unbinds an account with a login code and password, category 4 and version 5. A success
     * stores nothing locally.
     */
    public void unbindAccount(String loginCode, String password, final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4,
                    (short) 5, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag25(request, loginCode);
            PacketEncoders.writeTag26(request, password);
            requestTime = System.currentTimeMillis();
            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new UnbindResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new UnbindErrorHandler(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    final void handleUnbindResponse(String response, String serverTime,final SimpleListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 4, (short) 5);
                return;
            }
            if (result == 0) {
                if (listener != null) {
                    listener.onDone();
                }
                reportResult(result, (short) 4, (short) 5);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(
                        result, responseError)
                        : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 4, (short) 5);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 4, (short) 5);
        }
    }

    /**
     * Updates an account password, category 4 and version 6. The handler receives the code and the
     * new password so a success can store them.
     */
    public void updateAccount(final String loginCode, final String updatePassword, final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4,
                    (short) 6, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag25(request, loginCode);
            PacketEncoders.writeTag26(request, updatePassword);
            requestTime = System.currentTimeMillis();
            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new UpdateResponseHandler(this, loginCode, updatePassword, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler4_6(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success stores userName and updatePwd through saveLoginResult with needPassword true, then
     * requires a user id and a session key, reporting -2 when either is empty.
     */
    final void handleUpdateResponse(String response, String userName, String updatePwd, String serverTime,final SimpleListener listener) {

        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte resultCode = model.getResultCode();
            ResponseData tlvs = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 4, (short) 6);
                return;
            }
            if (resultCode == 0) {
                saveLoginResult(tlvs, userName, updatePwd, true);
                if (TextUtils.isEmpty(getUserId())
                        || TextUtils.isEmpty(getSessionKey())) {
                    if (listener != null) {
                        listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                    }
                    reportResult((byte) -2, (short) 4, (short) 6);
                } else {
                    if (listener != null) {
                        listener.onDone();
                    }
                    reportResult(resultCode, (short) 4, (short) 6);
                }
            } else {
                ResponseError responseError = tlvs.getError();
                ApiResult loginResult = responseError != null ? buildResult(
                        resultCode, responseError)
                        : buildErrorResult(resultCode);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(resultCode, (short) 4, (short) 6);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
            reportResult(
                    (byte) -2, (short) 4, (short) 6);
        }
    }

    /**
     * Queries user detail for a login code, category 4 and version 7. The reply goes to
     * handleDetailResponse.
     */
    public void queryUserDetail(final String loginCode, final IdListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 4,
                    (short) 7, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTag25(request, loginCode);
            requestTime = System.currentTimeMillis();
            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new DetailResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler4_7(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * The result is widened to int and cast back to byte for results and reports. The value is
     * unchanged because it came from a byte. Success hands the notice value to onCode.
     */
    void handleDetailResponse(String response, String serverTime,final IdListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            ResponseData resp = reader.readTlvs();

            final int result = model.getResultCode();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 4, (short) 7);
                return;
            }
            if (result == 0) {

                NoticeData data = resp.getNotice();
                if (listener != null) {
                    listener.onCode(data.getValue());
                }
                reportResult((byte) result, (short) 4, (short) 7);
            } else {
                ResponseError responseError = resp.getError();
                NoticeData data = resp.getNotice();
                ApiResult loginResult = responseError != null ? buildResult(
                        (byte) result, responseError)
                        : buildErrorResult((byte) result);
                if (data != null) {
                    loginResult.setLimitTime(data.getValue());
                }
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult((byte) result, (short) 4, (short) 7);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 4, (short) 7);
        }
    }

    /**
     * Syncs the session, category 3 and version 3. It writes the session key first, then device
     * info, then the user id, with "" for null. If setup throws, it also clears credentials and
     * runs initDeviceGuid, which builds a new id only when none is loaded.
     */
    public void syncSession(final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 3,
                    (short) 3, config, sequence));
            PacketEncoders.writeOptionalString(request,
                    getSessionKey() == null ? "" : getSessionKey());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeEncryptedString(request, getUserId() == null ? ""
                    : getUserId());
            requestTime = System.currentTimeMillis();
            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new SyncResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandlerReset3_3(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            clearCredentials();
            initDeviceGuid();
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success only calls onDone, with no local state change. Failures go to onData with an
     * ApiResult.
     */
    final void handleSyncResponse(String response, String serverTime,final SimpleListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            final byte result = model.getResultCode();
            ResponseData resp = reader.readTlvs();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null)
                    listener.onData(buildNetworkError());
                reportResult((byte) -1, (short) 3, (short) 3);
                return;
            }
            if (result == 0) {
                if (listener != null)
                    listener.onDone();
                reportResult(result, (short) 3, (short) 3);
            } else {
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult(
                        result, responseError)
                        : buildErrorResult(result);
                if (listener != null) {
                    listener.onData(loginResult);
                }
                reportResult(result, (short) 3, (short) 3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 3, (short) 3);
        }
    }

    /**
     * Checks login state, category 7 and version 1, writing flag 1 and the given number through
     * writeFlagAndInt. The reply goes to handleCheckResponse.
     */
    public void checkLoginState(int number, final ByteListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 7, (short) 1, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeFlagAndInt(request, (byte) 1, number);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(), serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1, UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new CheckResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler7_1(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success passes the QR key and image values to onBytes; if either TLV is missing, the throw
     * ends as the network error with a -2 report. Failure attaches any error detail.
     */
    void handleCheckResponse(String response, String serverTime,final ByteListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            ResponseData resp = reader.readTlvs();
            final int result = model.getResultCode();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 7, (short) 1);
                return;
            }
            if (result == 0) {
                if (listener != null) {
                    listener.onBytes(resp.getQrKey().getValue(), resp.getQrImage().getValue());
                }
                reportResult((byte) result, (short) 7, (short) 1);
            } else {
                ResponseError responseError = resp.getError();
                ErrorDetail errorDetail = resp.getErrorDetail();
                ApiResult loginResult = responseError != null ? buildResult(
                        (byte) result, responseError)
                        : buildErrorResult((byte) result);
                if (errorDetail != null)
                    loginResult.setDetail(errorDetail.getValue());
                listener.onData(loginResult);
                reportResult((byte) result, (short) 7, (short) 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 7, (short) 1);
        }
    }

    /**
     * Sends a code hash as a text field, followed by flag 1 and value 0, with category 7 and
     * version 2. The reply goes to handleSendVerifyResponse.
     */
    public void sendVerificationCode(String codeHash, final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 7,
                    (short) 2, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTextField(request, codeHash);
            PacketEncoders.writeFlagAndInt(request, (byte) 1, 0);

            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(
                    request.toBytes(), serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1,
                    UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new SendVerifyResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler7_2(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success stores the reply with a null name and requires a user id and a session key;
     * otherwise it answers -102 and reports -2.
     */
    final void handleSendVerifyResponse(String response, String serverTime,final SimpleListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(
                    response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            ResponseData tlvs = reader.readTlvs();
            final byte resultCode = model.getResultCode();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 7, (short) 2);
                return;
            }
            if (resultCode == 0) {
                //返回用户信息
                saveLoginResult(tlvs, null, null, false);
                if (TextUtils.isEmpty(getUserId())
                        || TextUtils.isEmpty(getSessionKey())) {
                    if (listener != null) {
                        listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
                    }
                    reportResult((byte) -2, (short) 7, (short) 2);
                } else {
                    if (listener != null) {
                        listener.onDone();
                    }
                    reportResult(resultCode, (short) 7, (short) 2);
                }
            } else {
                ResponseError responseError = tlvs.getError();
                ApiResult loginResult = responseError != null ? buildResult(
                        resultCode, responseError)
                        : buildErrorResult(resultCode);
                listener.onData(loginResult);
                reportResult(resultCode, (short) 7, (short) 2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 7, (short) 2);
        }
    }

    /**
     * Returns the text after the first occurrence of the fixed prefix, ignoring anything before
     * it. For example, prefix + "K9" gives "K9", "x" + prefix + "K9" also gives "K9", and the
     * prefix alone gives "". A null or empty url, or one without the prefix, gives null. Matching
     * is case-sensitive and needs the exact scheme and host.
     */
    public String parseQrKey(String url) {
        if (url == null || url.length() == 0)
            return null;
        String QR_LINK_PREFIX = "http://qr.m.login.example/p?k=";
        int retIndex = url.indexOf(QR_LINK_PREFIX);
        // indexOf never returns more than the length, so only the -1 "not found" case meets this
        // test.
        if (retIndex < 0 || retIndex > url.length())
            return null;
        return url.substring(retIndex + QR_LINK_PREFIX.length());
    }

    /**
     * Submits a scanned QR url as a text field, category 7 and version 3, after logging it at
     * error level. The reply goes to handleScanResponse.
     */
    public void scanQrCode(String url, final ErrorListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            Log.e("qrkey:", ":" + url);
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 7,
                    (short) 3, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeTextField(request, url);

            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(
                    request.toBytes(), serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1,
                    UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new ScanResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler7_3(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success passes the device, scan-info and location values to onTagged. Failure builds a
     * ClientInfo, which is null unless both device and location arrived, and passes it to onDetail
     * with the ApiResult.
     */
    void handleScanResponse(String response, String serverTime,final ErrorListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            ResponseData resp = reader.readTlvs();
            final int result = model.getResultCode();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null)
                    listener.onDetail(buildNetworkError(), null);
                reportResult((byte) -1, (short) 7, (short) 3);
                return;
            }
            if (result == 0) {
                if (listener != null) {
                    listener.onTagged(resp.getDeviceData().getValue(), resp.getScanInfo().getValue(), resp.getLocationData().getValue());
                }
                reportResult((byte) result, (short) 7, (short) 3);
            } else {
                ClientInfo clientInfo = buildDeviceInfo(resp.getDeviceData(), resp.getLocationData());
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult((byte) result, responseError)
                        : buildErrorResult((byte) result);
                listener.onDetail(loginResult, clientInfo);
                reportResult((byte) result, (short) 7, (short) 3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onDetail(buildNetworkError(), null);
            }
            reportResult(
                    (byte) -2, (short) 7, (short) 3);
        }
    }

    /**
     * Queries QR status, category 7 and version 4, sending the user id, the session key and the
     * key as a text field. The reply goes to handleQrStatusResponse.
     */
    public void queryQrStatus(String key, final RetryListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 7,
                    (short) 4, config, sequence));
            PacketEncoders.writeAccount(request, getGuid());
            PacketEncoders.writeUserInfo(request, config, DeviceUtil.getDeviceInfo(context));
            PacketEncoders.writeEncryptedString(request, getUserId());
            PacketEncoders.writeOptionalString(request, getSessionKey());
            PacketEncoders.writeTextField(request, key);

            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(
                    request.toBytes(), serverTime);
            requestTime = System.currentTimeMillis();
            HttpRequest httpRequest = new HttpRequest(1,
                    UrlBuilder.build("applogin_v2",this.sandbox), context);
            httpRequest.setMode(2);
            httpRequest.setEncrypted(true);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new QrStatusResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler7_4(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success only calls onDone. Failure reports device and location through buildDeviceInfo, like
     * handleScanResponse.
     */
    void handleQrStatusResponse(String response, String serverTime,final RetryListener listener) {
        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            ResponseData resp = reader.readTlvs();
            final int result = model.getResultCode();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onDetail(buildNetworkError(), null);
                }
                reportResult((byte) -1, (short) 7, (short) 4);
                return;
            }
            if (result == 0) {
                if (listener != null) {
                    listener.onDone();
                }
                reportResult((byte) result, (short) 7, (short) 4);
            } else {
                ClientInfo clientInfo = buildDeviceInfo(resp.getDeviceData(), resp.getLocationData());
                ResponseError responseError = resp.getError();
                ApiResult loginResult = responseError != null ? buildResult((byte) result, responseError)
                        : buildErrorResult((byte) result);
                listener.onDetail(loginResult, clientInfo);
                reportResult((byte) result, (short) 7, (short) 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onDetail(buildNetworkError(), null);
            }
            reportResult(
                    (byte) -2, (short) 7, (short) 4);
        }
    }

    /**
     * Submits a token through writeTag17, category 2 and version 12, with no device id or device
     * info. This is the one signed request that sets neither mode nor the encrypted flag, so
     * HttpRequest uses its defaults for both.
     */
    public void submitRiskCheck(String token, final SimpleListener listener) {
        try {
            if (!tryBeginRequest()) {
                if (listener != null) {
                    listener.onMessage(ErrorFactory.create(-103, "系统繁忙，请稍后再试!"));
                }
                return;
            }
            sequence++;
            request = new PacketWriter();
            request.setModel(PacketEncoders.createRequest((short) 2, (short) 12,
                    config, sequence));
            PacketEncoders.writeTag17(request, token);
            final String serverTime = SignatureUtil.createKey();
            final String signature = SignatureUtil.encrypt(request.toBytes(),
                    serverTime);
            requestTime = System.currentTimeMillis();

            HttpRequest httpRequest = new HttpRequest(1,UrlBuilder.build("applogin_v2",this.sandbox),context);
            httpRequest.setBody(signature);
            httpRequest.send();
            httpRequest.setResponseListener(new RiskResponseHandler(this, serverTime, listener));
            httpRequest.setErrorListener(new ErrorHandler2_12(this, listener));
        } catch (Exception ex) {
            requestBusy = false;
            ex.printStackTrace();
            if (listener != null) {
                listener.onMessage(ErrorFactory.create(-102, "矮油，程序出错了!"));
            }
        }
    }

    /**
     * Success stores the reply with a null name through saveLoginResult and calls onDone, with no
     * check for a user id or session key. Failures go to onData.
     */
    final void handleRiskResponse(String response, String serverTime,final SimpleListener listener) {

        try {
            byte[] content = SignatureUtil.decrypt(response, serverTime);
            PacketReader reader = new PacketReader(content);
            PacketModel model = reader.readModel();
            ResponseData tlvs = reader.readTlvs();
            final byte resultCode = model.getResultCode();
            if (!isSequenceMatch(model.getSequence())) {
                if (listener != null) {
                    listener.onData(buildNetworkError());
                }
                reportResult((byte) -1, (short) 2, (short) 12);
                return;
            }
            if (resultCode == 0) {
                saveLoginResult(tlvs, null, null, false);
                if (listener != null) {
                    listener.onDone();
                }
                reportResult(resultCode, (short) 2, (short) 12);
            } else {
                ResponseError responseError = tlvs.getError();
                ApiResult loginResult = responseError != null ? buildResult(
                        resultCode, responseError)
                        : buildErrorResult(resultCode);
                listener.onData(loginResult);
                reportResult(resultCode, (short) 2, (short) 12);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onData(buildNetworkError());
            }
            reportResult(
                    (byte) -2, (short) 2, (short) 12);
        }
    }
}
