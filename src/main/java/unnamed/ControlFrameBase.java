/*
 * Base for control frames whose validation requires FIN to be set and all three RSV bits to be
 * clear, throwing a ProtocolException at the first check that fails.
 */
package unnamed;

public abstract class ControlFrameBase extends FrameBase {

	public ControlFrameBase( FrameType.Opcode opcode ) {
		super( opcode );
	}

	@Override
	public void validateFrame() throws InvalidFrameException{
		if( !isFin() ) {
			throw new ProtocolException( "Control frame cant have fin==false set" );
		}
		if( isRsv1() ) {
			throw new ProtocolException( "Control frame cant have rsv1==true set" );
		}
		if( isRsv2() ) {
			throw new ProtocolException( "Control frame cant have rsv2==true set" );
		}
		if( isRsv3() ) {
			throw new ProtocolException( "Control frame cant have rsv3==true set" );
		}
	}
}
