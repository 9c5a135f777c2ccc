// Stand-in for jsbridge (cn.github.lzyzsd.jsbridge.DefaultHandler), which no registry serves.
// The handler BridgeWebView keeps for page messages no other handler takes; the app calls no member.
package cn.github.lzyzsd.jsbridge;

public class DefaultHandler {
}
