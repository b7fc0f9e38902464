/*
 * Template for fetching and parsing a response. Load downloads the label's location into memory,
 * stores the download status on a fresh response from createResponse, and hands the buffered bytes
 * to parse only when the status flags allow it. Parse failures become error status codes instead
 * of exceptions, so callers read the outcome from getStatus.
 */
package com.cyvotia.app408320.response;

import com.cyvotia.app408320.callback.ErrorCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.download.Downloader;
import com.cyvotia.app408320.exception.ExceptionReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ResponseLoader
{
    private Downloader downloader;


    public ResponseLoader(Downloader downloader)
    {
        this.downloader = downloader;
    }


    public abstract StatusProvider createResponse();

    public abstract void parse(StatusProvider response, LabelSource source, InputStream stream) throws Exception;


    public final StatusProvider load(LabelSource label, ErrorCallback errorCb)
    {
        StatusProvider response = createResponse();
        String location = label.getLabel();
        int status;
        byte[] data;
        // The whole body is buffered before parsing, so parse always reads a complete in-memory
        // copy.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try
        {
            DebugLoggerComponent.getLogger().info("Writing data to memory buffer");

            // An exception from the download propagates after the buffer is closed, and the status
            // is then never set.
            status = downloader.download(location, outputStream, errorCb);
            response.setStatus(status);
            data = outputStream.toByteArray();
            DebugLoggerComponent.getLogger().info("Data written to memory buffer");
        }
        finally
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
                ExceptionReporter.report(e);
            }
        }

        // parse only when the status has the 0x01000000 flag set and the 0x10000000 flag clear
        if ((response.getStatus() & 0x11000000) == 16777216)
        {
            // Example: a status of 0x01000000 stays 0x01000000 after the mask and is parsed, while
            // 0x11000000 or 0x10000000 fail the test and are skipped.
            InputStream in = new ByteArrayInputStream(data);

            try
            {
                parse(response, label, in);
            }
            catch (SAXException e)
            {
                // Malformed XML and DOM errors share one status code, while configuration errors
                // and any other exception each get their own code.
                response.setStatus(268435729);
                ExceptionReporter.report(e);
            }
            catch (DOMException e)
            {
                response.setStatus(268435729);
                ExceptionReporter.report(e);
            }
            catch (ParserConfigurationException e)
            {
                response.setStatus(268439569);
                ExceptionReporter.report(e);
            }
            catch (Exception e)
            {
                // Unlike the XML cases, other failures are logged together with the label rather
                // than reported.
                ExceptionReporter.log("Connection failure " + label.getLabel(), e);
                response.setStatus(268435473);
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    ExceptionReporter.report(e);
                }
            }
        }

        return response;
    }
}
