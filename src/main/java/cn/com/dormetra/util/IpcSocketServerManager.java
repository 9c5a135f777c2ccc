/*
 * Provides one lazily created instance, through the holder class, that listens for TCP connections
 * on port 61111 in a named background thread. Each accepted socket is handed to a new
 * IpcMsgReceiveHandler thread. stopServer closes the listening socket, which makes the blocked
 * accept throw. The exception is caught in the background thread, and the accept loop ends.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class IpcSocketServerManager {

    private static final String TAG = IpcSocketServerManager.class.getSimpleName();
    private ServerSocket serverSocket;

    /**
     * The JVM loads the holder class on the first getInstance call, so the instance is created
     * once without explicit locking.
     */
    private static class SingletonInstance {
        private static final IpcSocketServerManager INSTANCE = new IpcSocketServerManager();
    }

    private IpcSocketServerManager() {
    }

    public static IpcSocketServerManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * 开启监听socket服务
     */
    public void startServer() {
        ThreadUtil.postNamedThread("SocketServerThread", new Runnable() {
            @Override
            public void run() {
                try {
                    MxLog.infoObjects(TAG, "ipc ServerSocket create");
                    // If a listener is already bound to this port, the constructor throws, the
                    // error is printed, and this thread ends without changing serverSocket.
                    serverSocket = new ServerSocket(61111);
                    while (serverSocket != null) {
                        if (!serverSocket.isClosed()) {
                            // The call blocks until a client connects. Closing the socket from
                            // stopServer makes it throw SocketException, which leaves the loop
                            // through the IOException catch.
                            Socket s = serverSocket.accept();
                            MxLog.infoObjects("socket 监听成功");
                            new IpcMsgReceiveHandler(s).start();
                        }
                    }
                    MxLog.infoObjects("serverSocket == null");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 停止监听socket服务
     */
    public void stopServer() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
                // The field is cleared only after close succeeds. If close throws, the field keeps
                // the old reference.
                serverSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
