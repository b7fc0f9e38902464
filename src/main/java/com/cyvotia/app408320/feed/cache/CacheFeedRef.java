/*
 * Holds one parsed feed as a cache entry that can be filled from a file on local storage or
 * fetched through the owning FeedCache's request manager. The cache field must be set through
 * setCache, which FeedCache.add does, before either load path runs, because both reach the manager
 * through it. loadFromLocal parses the file, checks for entries and an optional maximum age, and
 * maps each outcome to an integer status; fetchFromProvider asks the manager and stores the feed
 * it returns. save writes nothing, and onRemove drops the held feed before the superclass handles
 * removal.
 */
package com.cyvotia.app408320.feed.cache;

import android.content.Context;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.cache.remote.RemoteCachePersistable;
import com.cyvotia.app408320.feed.request.FeedResult;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.callback.ErrorCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

	/**
	 * Null until a load stores a feed; loadFromLocal stores the parsed feed even when it has no
	 * entries, and onRemove clears it.
	 */
	private Feed feed;
    private FeedCache cache;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoading() {
        // True once either load path has stored a feed, and false again after onRemove.
        return feed != null;
    }

    @Override
    public final boolean onRemove(Context context, boolean force) {
        // Cleared whatever the superclass removal returns.
        feed = null;
        return super.onRemove(context, force);
    }

    @Override
    public final boolean save(Context context) {
        // nothing is written; always reports success
        return true;
    }

    @Override
    protected final int loadFromLocal(Context context) {

        File file = getFile(context);
        DebugLoggerComponent.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");

        if(file.exists()) {
            InputStream is = null;
            try{
                is = new FileInputStream(file);
                // The entry's URL from the superclass goes to the parser along with the file
                // stream.
                this.feed = cache.getManager().getParser().parse(super.url,is);
                // A feed with a null or empty entry list returns the same code as a missing file.
                if(feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
                    return 268435457;
                }
                // Age limit in milliseconds; the default of -1, or 0, skips the check. Example: a
                // limit of 60000 with a file modified 90000 ms ago gives 90000 > 60000, so 256 is
                // returned, though the parsed feed is already held.
                long max_life = AppManager.getInstance().getConfig().getSettings().getLong("feed.max.life",-1l);
                if(max_life > 0) {
                    long lastModified = file.lastModified();
                    long now = System.currentTimeMillis();
                    if((now - lastModified) > max_life)
                        return 256;
                }
                return 16777233;
            } catch (FileNotFoundException e) {
                ExceptionReporter.report(e);
                return 268435457;
            } catch (SAXException e) {
                ExceptionReporter.report(e);
                return 268435729;
            } catch (DOMException e) {
                ExceptionReporter.report(e);
                return 268435729;
            } catch (ParserConfigurationException e) {
                ExceptionReporter.report(e);
                return 268439569;
            } catch (IOException e) {
                ExceptionReporter.report(e);
                return 268435473;
            } catch (Exception e) {
                ExceptionReporter.report(e);
                return 268435712;
            } finally {
                // Runs on every return path; a failed close is reported but does not change the
                // returned code.
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ExceptionReporter.report(e);
                    }
                }
            }
        } else {
            DebugLoggerComponent.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
            return 268435457;
        }
    }

    @Override
    protected final int fetchFromProvider(Context context, ErrorCallback callback) {

        // cache is set by FeedCache.add. Without a request manager, a fixed code is returned and
        // no fetch is attempted.
        if(cache.getManager() == null)
            return 268435713;
        FeedResult res = (FeedResult) cache.getManager().load(this,callback);
        int err = res.getStatus();
        // The status in res is returned only when no feed came back; when a feed is present, the
        // code depends on the entry count instead.
        if(res.getFeed() != null)
        {
            this.feed = res.getFeed();
            if(feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0)
                return 268435729;
            else
                return 16777217;
        }
        else
            return err;
    }

    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }

}
