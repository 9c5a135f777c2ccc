/*
 * Runs one thread per accepted socket. It reads one message of up to seven bytes and encodes it as
 * uppercase hex. It then logs the text, posts it on the default EventBus wrapped in
 * MessageEventIpcType, and closes the stream and socket. IpcEventEnum holds 14-character hex
 * strings, the length produced from a seven-byte read, which subscribers can compare the posted
 * text against.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.util.EnumMapUtil;
import com.telvilix.mhsdk.util.MxLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;

public class IpcMsgReceiveHandler extends Thread {

    private Socket socket;

    IpcMsgReceiveHandler(Socket socket) {
        this.socket = socket;
    }

    /**
     * 将字节数组转换为十六进制字符
     *
     * @param abyte 字节数组
     * @return 返回十六进制字符
     */
    public String bytesToHex(byte[] abyte) {
        // Each byte becomes two uppercase hex digits, with negative bytes shown unsigned: -1
        // becomes "FF", so a seven-byte array always gives a 14-character string.
        String asciS = "";
        for (int i = 0; i < abyte.length; i++) {
            asciS += String.format("%02X", abyte[i]);
        }
        return asciS;
    }

    @Override
    public void run() {
        try {
            // 获取输入流
            InputStream inputStream = socket.getInputStream();
            // The buffer size of seven matches the 14-character hex values in IpcEventEnum.
            byte[] bytes = new byte[7];
            if (inputStream != null) {
                // A single read may fill fewer than seven bytes. The unfilled bytes stay zero and
                // appear as "00" pairs at the end of the posted text.
                inputStream.read(bytes);
                String ascii = bytesToHex(bytes);
                MxLog.infoObjects("socket receive:", ascii);
                EventBus.getDefault().post(new MessageEventIpcType(ascii));
            }
            //关闭相对应的资源
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an inner, non-static class, so each event instance keeps a reference to the handler
     * thread that created it.
     */
    public class MessageEventIpcType {
        private String message;

        public MessageEventIpcType(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum IpcEventEnum {

        IPC_APPEARS_TARGET("FF00000700070E"),//捕获目标

        IPC_LOST_TARGET("FF000007000A11"),//丢失目标

        IPC_ON_PODIUM_TARGET("FF00000700030A"),//上讲台

        IPC_DOWN_PODIUM_TARGET("FF00000700040B");//下讲台

        /**
         * Each constant registers its hex string with EnumMapUtil when the enum is initialised,
         * and getValue reads it back from there.
         */
        IpcEventEnum(String value) {
            EnumMapUtil.register(this, value);
        }

        public String getValue() {
            return (String) EnumMapUtil.getValue(this);
        }
    }


}
