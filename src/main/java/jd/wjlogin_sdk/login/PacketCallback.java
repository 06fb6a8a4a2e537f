/*
 * Public interface of the login package that declares no methods at all.
 */
package jd.wjlogin_sdk.login;

public interface PacketCallback {
}
