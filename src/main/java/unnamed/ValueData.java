/*
 * Pairs a string value and integer code with an absolute expiry time in epoch milliseconds, fixed
 * at construction.
 */
package unnamed;

public class ValueData {

	public String value;
	public int code;
	public long expiredTime;
	public ValueData(String value,int code) {
		this.value=value;
		this.code=code;
		//24小时过期
		this.expiredTime=System.currentTimeMillis()+24*60*60*1000;
	}
	@Override
	public String toString() {
		return "ValueData{"+"value='"+value+'\''+", code="+code+", expired="+expiredTime+'}';
	}
	
	
}
