/*
 * Picks one Fs server from a list and points the SIP account at it. mergeServers marks or adds the
 * explicitly given hosts as defined servers. selectServer then returns the first enabled defined
 * server or else a random pick by weight. applyFsServer builds host:port from the pick, updates
 * the Linphone account and records it as FsServer.currentServer.
 */
package cn.com.dormetra.util;

import cn.com.dormetra.entity.FsServer;

import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.linphone.Config;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneCore;

/**
 * 选择Fs服务器的工具类
 */
public class SelectFsUtil {


    /**
     * 随机选择一台Fs服务器，按FS权重选择
     * @return 选择成功放回FS服务器信息，否则放回null
     */
    public static FsServer selectServer(List<FsServer> servers){
        if(null == servers){
            return null;
        }
        // Disabled servers are removed from the caller's list. The scan stops at the first enabled
        // defined server, so entries after it are not checked or removed.
        int totalWeight = 0;
        FsServer findOutServer = null;
        //删除无效的FS
        Iterator<FsServer> itemsIterator = servers.iterator();
        while(itemsIterator.hasNext()){
            FsServer s = itemsIterator.next();
            if(!s.enabled){
                itemsIterator.remove();
                continue;
            }else if(s.isDefined){
                findOutServer = s;
                return findOutServer;
            }else{
                totalWeight += s.weight;
                s.errorCount = totalWeight - s.weight; //借用此字段记录权重区间左边界
            }
        }

        // totalWeight <= 0 also covers lists where every enabled server has zero weight.
        if(0 == servers.size() || totalWeight <= 0){ //没有选中服务器
            return null;
        }
        //按照权重随机提取
        int luckyNumber = new Random().nextInt(totalWeight);
        // Example: weights 3, 5 and 2 give totalWeight 10 and left bounds 0, 3 and 8. A random 4
        // falls in [3, 8) and picks the second server. A zero weight gives an empty range that is
        // never picked.
        for(FsServer s:servers){
            int leftOfRange = s.errorCount;
            int rightOfRange = s.errorCount + s.weight;
            if(luckyNumber>=leftOfRange && luckyNumber<rightOfRange){
                findOutServer = s;
                break;
            }
        }

        return findOutServer;
    }

    /** 将Fs服务器信息应用到sip客户端设置项 */
    public static boolean applyFsServer(FsServer server){

        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();


        if(null != lc && null != lc.getDefaultProxyConfig()){
            lc.getDefaultProxyConfig().getState();
            lc.getDefaultProxyConfig().isRegistered();
        }


        if(null == server){
            MxLog.infoObjects("FS为空，跳出");
            return false;
        }

        // The defaults are 6650 for plain SIP and 6653 for TLS; portNum overrides the first and
        // priority the second. A port saved in MHAppPreference wins over both. For example,
        // portNum 5070 with TLS off and no saved sipPort gives host:5070.
        int tempport = 6650;
        int tempsip_port=6653;
        if(server.portNum >0){
            tempport = server.portNum;
        }
        if(server.priority >0){
            tempsip_port = server.priority;
        }
        if(Config.isEncrytSip())
            tempport = MHAppPreference.getInstance().sipTlsPort.get(tempsip_port);
        else
            tempport = MHAppPreference.getInstance().sipPort.get(tempport);

        String theSipHost = server.host+":"+tempport;
        MxLog.infoObjects("theSipHost1 ",theSipHost);
        // The account gets the fixed default domain and host together with the chosen host:port.
        LinphoneUtils.updateSipAccount(FsServer.defaultDomain,theSipHost,FsServer.defaultHost);

        FsServer.currentServer = server;

        return true;
    }

    /**
     * The given list is changed in place and returned. A null list becomes a new list holding only
     * the first valid host as a defined server, or an empty list if neither host is valid. The
     * scan seeks fs1 when it is non-null and fs2 only otherwise, and afterwards at most one
     * defined entry is appended, with fs1 first. Example: [a, b] with fs1 "c" and fs2 "a" gives
     * [a, b, c] with only c defined, so selectServer returns c.
     */
    public static List mergeServers(List<FsServer> servers,String server1Host,String server2Host){
        String fs1Host = normalizeHost(server1Host);
        String fs2Host = normalizeHost(server2Host);
        boolean fs1Ok = isValidHost(fs1Host);
        boolean fs2Ok = isValidHost(fs2Host);
        List<FsServer> serverList = servers;
        FsServer definedServerOne = null;
        FsServer definedServerTwo = null;
        if(null == serverList){//服务器列表为空
            serverList = new ArrayList<FsServer>();
            if(fs1Ok){
                FsServer s = new FsServer();
                s.host = fs1Host;
                s.isDefined = true;
                serverList.add(s);
                return serverList;
            }else if(fs2Ok){
                FsServer s = new FsServer();
                s.host = fs2Host;
                s.isDefined = true;
                serverList.add(s);
                return serverList;
            }
        }
        for(FsServer s:serverList){
            if(null != fs1Host){
                if(fs1Host.equals(s.host)){
                    s.isDefined = true;
                    definedServerOne = s;
                    break;
                }
            }else if(null != fs2Host){
                if(fs2Host.equals(s.host)){
                    s.isDefined = true;
                    definedServerTwo = s;
                    break;
                }
            }
        }



            if(fs1Ok && null==definedServerOne){
                FsServer s = new FsServer();
                s.host = fs1Host;
                s.isDefined = true;
                serverList.add(s);
            }else if(fs2Ok && null==definedServerTwo){
                if(null!=definedServerOne){
                    return serverList;
                }

                FsServer s = new FsServer();
                s.host = fs2Host;
                s.isDefined = true;
                serverList.add(s);
            }

        return serverList;
    }

    /** 把Host字符串规范化，去除前后空格，如果是"null"字符串，就转化为null */
    private static String normalizeHost(String inputHost){
        String normalizedHost = inputHost;
        if(normalizedHost!=null){
            normalizedHost = normalizedHost.trim();
            if(normalizedHost.equals("null")){
                normalizedHost = null;
            }
        }
        return normalizedHost;
    }

    /** 判断Host字符串是否有效 */
    private static boolean isValidHost(String host){
        if(null==host){
            return false;
        }
        if(host.equals("null")){
            return false;
        }
        if(host.length()<=0){
            return false;
        }
        if(host.startsWith(" ")){
            return false;
        }
        return true;
    }

}
