/*
 * Keeps a list of remote entries, each an id, a name and an expiry time, in an XML file in the
 * app's cache directory. loadRemotes parses the whole file and getRemotes drops expired entries
 * from what it returns. addRemote and removeRemote edit that filtered list and rewrite the file
 * through saveRemotes, so an add or a remove that reaches saveRemotes also prunes expired entries
 * from the file. A missing file reads as an empty list, while a read or parse failure reads as
 * null.
 */
package cn.com.dormetra.util;

import android.util.Xml;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.ui.entity.RemoteBeen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class RemoteManager {

    static private RemoteManager instance;

    private static String fileName = "RemoteDevices.xml";

    public static RemoteManager getInstance() {
        if (instance == null) {
            instance = new RemoteManager();
        }
        return instance;
    }

    /**
     * Returns null when loadRemotes failed; expired entries are removed from the loaded list while
     * iterating a copy, so removal does not disturb the loop.
     */
    public List<RemoteBeen> getRemotes() {
        List<RemoteBeen> list = loadRemotes();
        if (list == null) return list;
        List<RemoteBeen> tmp = new ArrayList<>(list);
        long time = System.currentTimeMillis();
        for (RemoteBeen r : tmp
                ) {
            // Expiry is compared with the current time in epoch milliseconds: an entry expiring 1
            // ms before now is dropped, and one expiring exactly now is kept.
            if (r.getExpiryTime() < time) {
                list.remove(r);
            }
        }
        return list;
    }

    /**
     * Replaces any stored entry with the same id, so ids stay unique in the file; a failed load is
     * treated like an empty list, so the file is rewritten holding only the new entry.
     */
    public void addRemote(RemoteBeen remoteBeen) {
        List<RemoteBeen> list = getRemotes();
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
        } else {
            List<RemoteBeen> tmp = new ArrayList<>(list);
            for (RemoteBeen r : tmp
                    ) {
                if (r.getId().equals(remoteBeen.getId())) {
                    list.remove(r);
                }
            }
        }
        list.add(remoteBeen);
        saveRemotes(list);
    }

    /**
     * Drops the entry with this id, if any, and saves the rest.
     */
    public void removeRemote(String id) {
        List<RemoteBeen> list = getRemotes();
        // On a failed load nothing is saved, so the file is left as it was.
        if (list == null) return;
        List<RemoteBeen> tmp = new ArrayList<>(list);
        for (RemoteBeen r : tmp) {
            if (r.getId().equals(id)) {
                list.remove(r);
            }
        }
        saveRemotes(list);
    }

    public void saveRemotes(List<RemoteBeen> list) {
        XmlSerializer serializer = Xml.newSerializer();
        File files = new File(PhoneCallApplication.getInstance().getCacheDir().getAbsolutePath(), fileName);
        FileOutputStream stream = null;
        try {
            if (!files.exists()) {
                files.createNewFile();
            }
            // A null or empty list leaves no file behind, which loadRemotes later reads as an
            // empty list.
            if (list == null || list.size() == 0) {
                files.delete();
                return;
            }
            stream = new FileOutputStream(files);
            //指定序列化输出的流
            serializer.setOutput(stream, "utf-8");
            // <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "remotes");

            for (RemoteBeen remoteBeen : list) {
                serializer.startTag(null, "remote");
                // Name and expiry time are written as child elements; loadRemotes matches them by
                // tag name, so their order does not matter when reading.
                serializer.attribute(null, "id", remoteBeen.getId());
                serializer.startTag(null, "name");
                serializer.text(remoteBeen.getName());
                serializer.endTag(null, "name");

                serializer.startTag(null, "expiryTime");
                serializer.text(String.valueOf(remoteBeen.getExpiryTime()));
                serializer.endTag(null, "expiryTime");

                serializer.endTag(null, "remote");
            }
            serializer.endTag(null, "remotes");
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public List<RemoteBeen> loadRemotes() {
        List<RemoteBeen> list = new ArrayList<>();
        RemoteBeen remoteBeen = null;
        FileInputStream stream = null;
        try {
            File files = new File(PhoneCallApplication.getInstance().getCacheDir().getAbsolutePath(), fileName);
            if (!files.exists()) {
                return list;
            }
            stream = new FileInputStream(files);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "utf-8");
            //获取当前解析器的事件
            int eventType = parser.getEventType();

            //解析文档直到文档结束
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("remotes".equals(parser.getName())) {
                            list = new ArrayList<>();
                        } else if ("remote".equals(parser.getName())) {
                            remoteBeen = new RemoteBeen();
                            // Attribute index 0 is taken as the id, matching the single attribute
                            // saveRemotes writes on each remote element.
                            remoteBeen.setId(parser.getAttributeValue(0));
                        } else if ("name".equals(parser.getName())) {
                            remoteBeen.setName(parser.nextText());
                        } else if ("expiryTime".equals(parser.getName())) {
                            // A non-numeric expiry time throws here, and the catch below turns the
                            // whole load into null.
                            remoteBeen.setExpiryTime(Long.valueOf(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("remote".equals(parser.getName())) {
                            // An entry is added only at its closing remote tag, after its child
                            // elements have filled it in.
                            list.add(remoteBeen);
                            remoteBeen = null;
                        }
                        break;
                    default:
                        break;
                }

                //处理下一个事件
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not a partial list, signals failure; getRemotes passes it on unchanged.
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
