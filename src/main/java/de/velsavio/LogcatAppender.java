/*
 * Sends log4j events to Android logcat, calling the Log method that matches each level and passing
 * the event's throwable when there is one. Every event is formatted twice: once by a tag layout
 * kept in this class's own field and once by the message layout stored through the inherited
 * setLayout.
 */
package de.velsavio;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class LogcatAppender extends AppenderSkeleton
{
	/**
	 * Hides the superclass's protected layout field, so this one holds the tag layout while
	 * setLayout and getLayout keep working on the inherited field, which holds the message layout.
	 */
	protected Layout layout;

	public LogcatAppender(Layout messageLayout, Layout tageLayout)
	{
		super();
		layout = tageLayout;
		setLayout(messageLayout);
	}

	public LogcatAppender(Layout messageLayout)
	{
		// The "%c" pattern makes the logger's category name the logcat tag.
		this(messageLayout, new PatternLayout("%c"));
	}

	public LogcatAppender()
	{
		// The "%m%n" pattern formats the bare message followed by a line separator.
		this(new PatternLayout("%m%n"));
	}

	public Layout getTagLayout()
	{
		return this.layout;
	}

	@Override
	public void close()
	{
	}

	@Override
	protected void append(LoggingEvent event)
	{
		// Only these six integer levels are handled; an event at any other level value matches no
		// case and is dropped without output.
		switch (event.getLevel().toInt())
		{
			case 50000: // FATAL
				if (event.getThrowableInformation() != null)
					Log.wtf(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());

				else
					Log.wtf(getTagLayout().format(event), getLayout().format(event));
				break;
			case 40000: // ERROR
				if (event.getThrowableInformation() != null)
					Log.e(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());

				else
					Log.e(getTagLayout().format(event), getLayout().format(event));
				break;
			case 30000: // WARN
				if (event.getThrowableInformation() != null)
					Log.w(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());

				else
					Log.w(getTagLayout().format(event), getLayout().format(event));
				break;
			case 20000: // INFO
				if (event.getThrowableInformation() != null)
					Log.i(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());

				else
					Log.i(getTagLayout().format(event), getLayout().format(event));
				break;
			case 10000: // DEBUG
				if (event.getThrowableInformation() != null)
					Log.d(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());

				else
					Log.d(getTagLayout().format(event), getLayout().format(event));
				break;
			case 5000: // TRACE
				if (event.getThrowableInformation() != null)
					Log.v(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());

				else
					Log.v(getTagLayout().format(event), getLayout().format(event));
				break;
		}
	}

	@Override
	public boolean requiresLayout()
	{
		// Returning true tells log4j configuration that this appender needs a layout.
		return true;
	}
}
