/*
 * Appends a batch of lines to a file on a background thread, then notifies a listener.
 * doInBackground expects its params in order as the line array, the target file and the listener.
 * It may first rotate log files through LogService, then writes each line followed by a line
 * separator. onPostExecute calls the listener with null.
 */
package com.sellelor.uc.base.log;

import android.os.AsyncTask;
import android.util.Log;

import com.sellelor.uc.activity.OnFinishListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWriterTask extends AsyncTask<Object, Void, Void>
{
    private OnFinishListener listener;
    private String[] lines;
    private File targetFile;

    @Override
    protected Void doInBackground(Object... params)
    {
        // The casts throw if params come in another order or type, and fewer than three params
        // throws.
        lines = (String[]) params[0];
        targetFile = (File) params[1];
        listener = (OnFinishListener) params[2];

        // A null file or line array skips the write, but the listener has already been read, so it
        // is still notified.
        if (targetFile == null || lines == null)
        {
            return null;
        }

        boolean shouldRotateFile = LogService.shouldRotateLogFiles();
        if (shouldRotateFile)
        {
            LogService.initLogFiles();
        }

        BufferedWriter writer = null;
        try
        {
            // FileWriter in append mode keeps existing content. The 1024-character buffer is
            // flushed explicitly, and the finally block closes it even after a write error.
            writer = new BufferedWriter(new FileWriter(targetFile, true), 1024);
            for (String line : lines)
            {
                writer.write(line);
                writer.newLine();
            }
            writer.flush();
        }
        catch (IOException e)
        {
            Log.e("LogWriterTask", "save->error saving log", e);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    Log.e("LogWriterTask", "save->error closing log", e);
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        notifyFinished(result);
    }

    protected void notifyFinished(Void result)
    {
        if (listener != null)
        {
            listener.onFinish(null);
        }
    }
}
