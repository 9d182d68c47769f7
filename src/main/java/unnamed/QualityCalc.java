/*
 * Stateless formulas that shrink a quality score according to start delay, buffering, download
 * time, elapsed time and a fade ratio.
 */
package unnamed;

public class QualityCalc
{
    public static double	saturate(double val, double coef)	//饱和函数
    {
        // Example: val 100 with coef 1 gives 100 - 15000/250 = 40, and a larger coef leaves more
        // of val.
        return val - val*150.0/(coef*val+150.0);
    }

    public static double weightedDecay(double val, double weight, double t)	//加权衰减
    {
        final double decay_duration = 5.0;								//衰减持续时间
        return (t>=decay_duration) ? 0.0 : weight*Math.pow(1.0-t/decay_duration,2);
    }

    public static double applyDecayAndFade(double val, double val_throttle, double t, double ratio)
    {
        final double decay_duration = 5.0;								//衰减持续时间
        //衰减（ 超过持续时间则不衰减 ）
        if (!(t>=decay_duration))
        {
            // Moves val toward val_throttle by (1 - t/5)^2 of the gap between them. For example,
            // val 10, throttle 4 and t 2.5 give 8.5, and t 0 gives exactly val_throttle.
            val-= (val-val_throttle)*Math.pow(1.0-t/decay_duration,2);
        }

        //淡出（ 三次方 ）
        if (ratio>=1.0)
            val = 0.0;
        else if (ratio>0.0)
            val*= Math.pow(1.0-ratio,3);

        return val;
    }

    public static double estimateQuality(double val, double startDelaySeconds, double downloadSeconds, int bufferCount, double pauseSeconds, double ratio)
    {
        //qi衰减
        double quality_decay = 0.05*startDelaySeconds;
        val-= ((quality_decay>val) ? val : quality_decay)/3.0;

        //qi振荡
        double r = 1.0+0.05*(((bufferCount<=0)?1:bufferCount)-1);
        r = r*downloadSeconds/((pauseSeconds<=0)?1:pauseSeconds);
        // Leaves val as 2val/(2 + r·val). For example, val 5 with r 0.5 gives 10/4.5 ≈ 2.22.
        val-= val-(2.0*val)/(2.0+r*val);

        //qi饱和度
        if (ratio==0.0)
            ratio = 0.0;
        else if (ratio>=1.0)
            ratio = val;
        else
            ratio = val-Math.pow(1.0-ratio,10)*val;

        val-= ratio;
        // The result never drops below 1.0, while reduceFloor clamps at 0.0 instead.
        return (val<1.0) ? 1.0 : val;
    }

    public static double reduceFloor(double val, double startDelaySeconds)
    {
        val-= 0.05*startDelaySeconds;
        return (val<0.0) ? 0.0 : val;
    }
}
