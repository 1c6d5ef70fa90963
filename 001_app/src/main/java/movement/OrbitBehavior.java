package movement;

import app.store.BitReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class OrbitBehavior extends SpinBehavior {
	private int speedX=5,speedY=5,angularSpeed=5,angle,axis=0,decayRate=1,currentSpeedX,currentSpeedY;
	private boolean decay=false,smoothing,smoothDelay;
	
	@Override public final void begin(){super.begin();currentSpeedX=speedX;currentSpeedY=speedY;}
	@Override public final void update(){
		// fixed-point offsets, shifted back by 14 bits
		int orbitX=startX+(currentSpeedX*BitReader.scaledSine(angle)>>14);
		int orbitY=startY+(currentSpeedY*BitReader.scaledSine(angle)>>14);
		if(axis==1||axis==2) target.setX(orbitX);
		if(axis==0||axis==2) target.setY(orbitY);
		angle+=angularSpeed;if(angle>360)angle-=360;
		if(decay){
			boolean done=false;
			if(axis==1||axis==2){currentSpeedX-=decayRate;if(currentSpeedX<=0)done=true;}
			if(axis==0||axis==2){currentSpeedY-=decayRate;if(currentSpeedY<=0)done=true;else done=false;}
			if(done)setFinished(true);
		}
	}
	@Override public final ByteArrayInputStream wrapStream(ByteArrayInputStream in) throws IOException {
		speedX=BitReader.readBits(in,2);speedY=BitReader.readBits(in,2);
		axis=BitReader.readBits(in,1);angularSpeed=BitReader.readBits(in,2);
		decay=BitReader.readBoolean(in);decayRate=BitReader.readCount(in,2);
		smoothing=BitReader.readBoolean(in);smoothDelay=BitReader.readBoolean(in);
		in.close();return null;
	}
	@Override public final byte[] readBytes(){return null;}
	@Override public final int size(){return 1010;}
	@Override public final void refresh(){
		int sw=BitReader.getScreenWidth(),sh=BitReader.getScreenHeight();
		if(smoothing){speedX=BitReader.approach(speedX,sw);speedY=BitReader.approach(speedY,sh);}
		if(smoothDelay){if(axis==1)decayRate=BitReader.approach(decayRate,sw);else decayRate=BitReader.approach(decayRate,sh);}
	}
}
