package unnamed;

public interface SampleListener {

	public abstract void addSample(SpeedSample s);
	
	/**
	 * SamplerTask passes 0 and takes the returned value as the bytes moved since the previous
	 * tick.
	 */
	public abstract int exchangeByteCount(int v);

	
	
	/**
	 * called when sampling has ended and the transfer should stop
	 */
	public abstract void cancel();

}
