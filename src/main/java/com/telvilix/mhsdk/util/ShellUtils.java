package com.telvilix.mhsdk.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Command line utilities for executing commands in sh or su.
 */
public class ShellUtils {

    private ShellUtils() {
        throw new AssertionError();
    }


    public static CommandResult exec(String command, boolean isRoot) {
        return execCommands(new String[]{command}, isRoot, true);
    }

    /**
     * Execute commands in sh or root.
     *
     * @param commands       The commands array.
     * @param needResultMsg  True to return the error or else result message, false otherwise.
     */
    public static CommandResult execCommands(String[] commands, boolean isRoot,
                                             boolean needResultMsg) {
        MxLog.debugObjects(Arrays.toString(commands), isRoot, needResultMsg);
        // -1 stays the exit code on empty input or any exception.
        int result = -1;
        StringBuilder resultMsg = null;
        StringBuilder errorMsg = null;
        if (commands == null || commands.length == 0) {
            MxLog.errorObjects("empty commond");
            return new CommandResult(result, resultMsg == null ? null : resultMsg.toString(), errorMsg == null ? null : errorMsg.toString());
        }
        if (ThreadUtil.isMainThread()) {
            MxLog.errorObjects("It is strongly recommended not to run in the main thread!");
        }

        Process process = null;
        DataOutputStream os = null;
        try {
            // All commands are fed through one shell's stdin, so state such as cd carries across
            // them. Under su, root must be available or exec fails and the result stays -1.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
            }
            // "exit" ends the shell so that waitFor returns. Without it waitFor would block
            // forever.
            os.writeBytes("exit\n");
            os.flush();
            // The output is read before waiting for the exit, so stdout larger than the pipe
            // buffer can't stall the process; stderr is read after stdout, and output that is not
            // read at all can still fill the buffer.
            if (needResultMsg) {
                // The retry arguments are passed through as is to StreamUtil.
                resultMsg = StreamUtil.readTextWithRetry(process.getInputStream(), 100, 3);
                errorMsg = StreamUtil.readTextWithRetry(process.getErrorStream(), 50, 1);
            }
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        CommandResult commandResult = new CommandResult(result, resultMsg == null ? null : resultMsg.toString(), errorMsg == null ? null : errorMsg.toString());
        String resultStr = commandResult.toString();
        // 分段输出，每段最多1024个字符
        for (int index = 0; index < resultStr.length(); ) {
            int step = Math.min(1024, resultStr.length() - index);
            MxLog.debugObjects("\n", resultStr.substring(index, index + step));
            index += step;
        }

        return commandResult;
    }

    public static class PsResultRow {
    }

    /**
     * The result of command.
     */
    public static class CommandResult {

        /**
         * The result of command
         **/
        public int exitCode;
        /**
         * The stdout of command.
         **/
        public String stdout;
        /**
         * The stderr of command.
         **/
        public String stderr;

        public CommandResult(int result, String stdout, String stderr) {
            this.exitCode = result;
            this.stdout = stdout;
            this.stderr = stderr;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("result:").append(exitCode);
            if (!StringUtil.isEmpty(stdout)) {
                builder.append(", ").append(stdout);
            }
            if (!StringUtil.isEmpty(stderr)) {
                builder.append(", ").append(stderr);
            }
            String resultStr = builder.toString();
            // Caps the text at 20*1024 = 20480 characters, which also bounds the sliced logging
            // above.
            int length = Math.min(20 * 1024, resultStr.length());
            return resultStr.substring(0, length);
        }
    }

}
