/*
 * Drives sampling one timer tick at a time: ticks 1–4 are warm-up and ticks 5 to sampleCount+4
 * record samples. From tick sampleCount+4 on, it asks the listener to stop. Each tick drains the
 * listener's byte counter, so every sample holds only the bytes moved since the previous tick.
 */
package unnamed;

import java.util.Locale;
import java.util.TimerTask;

final class SamplerTask extends TimerTask
{
        private Sampler sampler ;

        SamplerTask(Sampler s)
        {
              sampler=s;
        }

        @Override
        public final void run()
        {
        	    /**
      		  *主定时器timer激发次数计数器自增1
      		  */
                sampler.tickCount++;
                
                /**
                 * 判断是否超过所需测试的最大时间
                 */
                if (sampler.tickCount > sampler.sampleCount + 4)
                {
                       // The timer keeps firing until it is stopped, so ticks past the last sample
                       // land here and call cancel again.
                       sampler.listener.cancel();
                }
                else if (sampler.tickCount <= 4)
            	//前4次为预热，只输出速度
                {
                    // Draining the counter during warm-up keeps those bytes out of the first real
                    // sample.
                    float spd = Float.valueOf(String.format(Locale.US, "%.4f", (sampler.listener.exchangeByteCount(0) << 3) / 1000f / 1000f / ((float)sampler.interval / 1000f)));
                    FileLogger.info("Sampler", "preheat " + sampler.tickCount + " " + spd);
                }
                else
                {
                        SpeedSample s = new SpeedSample(sampler.interval);
                        s.setBytes(  sampler.listener.exchangeByteCount(0));
                        FileLogger.info("Sampler", "qos " + (sampler.tickCount - 4) + " " + s.getSpeed());
                        sampler.result.addSample(s);
                        sampler.listener.addSample(s);
                     //超时之后取消之前的任务
                        if (sampler.tickCount >= sampler.sampleCount + 4) 
                    	{ 
                                // With sampleCount 10, samples come from ticks 5 to 14, and cancel
                                // runs right after the tick-14 sample is added.
                                sampler.listener.cancel();
                    	}
                }
        }
}
