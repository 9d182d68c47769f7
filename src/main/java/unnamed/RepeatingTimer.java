/*
 * Calls onTick repeatedly on the Looper thread of the internal Handler, which is the thread that
 * constructs the timer. Each START message re-posts itself after interval milliseconds.
 * stopTicking and startTicking break and restart that chain by removing one message type and
 * queuing the other at the front of the queue. cancel flags the handler so that its next message
 * clears the queue, and a later start() builds a fresh handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/***
 * Timer for scheduling repeating tasks
 */
@SuppressLint("HandlerLeak")
public abstract class RepeatingTimer
{
	// 内部消息处理器/成员变量
	private TickHandler handler = new TickHandler();
	/**
	 * Defaults to 0, which re-posts each START with no delay.
	 */
	private int 		interval;
	
	// 取消定时器
	public final void cancel()
	{
		if(null != handler)
		{
			handler.markCancelled();
			handler = null;
		}
	}
	
	// 定时回调
	public abstract void onTick();	

	// 设置定时间隔，单位毫秒
	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	// 开始滴答
	public final void startTicking()
	{
		if(null != handler) 
		{
			handler.removeMessages(TickHandler.MSG_STOP);
			Message m = handler.obtainMessage(TickHandler.MSG_START);
			handler.sendMessageAtFrontOfQueue(m);
		}
	}

	// 停止滴答
	public final void stopTicking()
	{
		if(null != handler) 
		{
			handler.removeMessages(TickHandler.MSG_START);
			Message m = handler.obtainMessage(TickHandler.MSG_STOP);
			handler.sendMessageAtFrontOfQueue(m);
		}
	}

	// 启动计时
	public final synchronized RepeatingTimer start()
	{
		if(null == handler)
		{
			handler = new TickHandler();
		}

		handler.sendMessage(handler.obtainMessage(TickHandler.MSG_START));
		return this;
	}

	// 内部消息处理器
	class TickHandler extends Handler
	{
		public static final int MSG_START = 1;
		public static final int MSG_STOP = 2;
		
		private boolean cancelled = false;
		public void markCancelled()
		{
			cancelled = true;
		}

		@Override
		public void handleMessage(Message m)
		{
			/*在提供的对象上的同步锁，并在 对一段代码进行同步操作*/
			synchronized(RepeatingTimer.this)
			{
				if(false == cancelled)
				{
					if (m.what == MSG_START)
					{
						RepeatingTimer.this.onTick();
						// 为了实现延时效果，定时器是再次重发了一个消息给自己
						sendMessageDelayed(obtainMessage(MSG_START), interval);
					}
					else if (m.what == MSG_STOP)
					{

					}
				}
				else
				{
					// Clears whatever this cancelled handler still holds, so a delayed START left
					// over from before cancel ends the chain.
					removeMessages(MSG_START);
					removeMessages(MSG_STOP);
				}
			} // end of sync ...
		}
	}
}
