/*
 * Holds the state a SamplerTask reads and updates on the timer thread: tick count, target sample
 * count, period in ms, listener and result.
 */
package unnamed;

import java.util.Timer;

public class Sampler {
	  int tickCount=0; //主定时器timer激发次数计数器
      int sampleCount=0; //需要采样多少次的总和
      int interval=500; //定时器的触发时间周期
      SampleListener listener=null; //监听器的一个注册对象
      private Timer timer= new Timer(); //定时器的一个对象
      SampleResult result; //采样值的对象

      Sampler(SampleResult result, int count, int interval, SampleListener listener)
      {
              this.sampleCount=count;
              this.result=result; //采样值的对象
              this.interval=interval; //定时器的触发时间周期
              this.listener=listener; //监听器
      }
      /**
       *启动定时器
       */
      public void start()
      {
              // The first tick comes one interval after start, then one per interval.
              timer.schedule(new SamplerTask(this), interval, interval);
      }

      /**
       * 结束定时器
       */
      public void stop()
      {
              // A cancelled Timer rejects new schedules, so this Sampler cannot be started again.
              timer.cancel();
      }
}
