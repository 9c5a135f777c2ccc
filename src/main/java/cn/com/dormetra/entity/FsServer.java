/*
 * Server entry with host, port, domain, weight, priority and an error count, plus static fields
 * holding shared server lists, defaults and the current server.
 */
package cn.com.dormetra.entity;

import java.util.List;

public class FsServer implements Cloneable {
    public boolean enabled = true;
    public String host;
    public int portNum;
    public String domain;
    public int weight;
    public int priority;
    public int errorCount = 0;
    public boolean isDefined= false;

    public static String defaultDomain;
    public static String defaultHost;
    public static List<FsServer> serverList;
    public static List<FsServer> backupServerList;
    public static FsServer currentServer;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyServer();
    }

    @Override
    public String toString() {
        return "host="+host +"domain="+domain+"weight="+weight+"isDefined="+isDefined;
    }

    /**
     * Object.clone copies each field shallowly: Strings are shared and primitives copied. The
     * class implements Cloneable, so the null return is not reached.
     */
    public FsServer copyServer(){
        FsServer newServer = null;
        try {
            newServer= (FsServer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newServer;

    }



}
