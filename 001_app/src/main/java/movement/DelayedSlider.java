package movement;

import app.store.BitReader;
import engine.DefaultTarget;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class DelayedSlider extends TimedBehavior {
	private int direction,mode,speed=5,step;
	private int targetX,targetY,delayCounter,startDelay,repeatOffset,targetMode;
	private boolean repeat;

	@Override public final void begin(){
		super.begin();
		int tx,ty;if(targetMode==1 && target.getTargetSprite()!=null){
			targetX=target.getTargetSprite().getWidth();
			targetY=target.getTargetSprite().getWidth();
			tx=target.getX();ty=target.getY();
		}else{
			targetX=DefaultTarget.targetX;targetY=DefaultTarget.targetY;
			tx=BitReader.getCenterX(target);ty=BitReader.getCenterY(target);
		}
		if(mode==0){
			switch(direction){case 0:step=(targetX-tx)/speed;break;case 1:step=(tx+target.getWidth())/speed;break;case 2:step=(targetY-ty)/speed;break;case 3:step=(ty+target.getHeight())/speed;break;}
		}else step=speed;
		switch(direction){case 0:target.setX(targetX-BitReader.getHalfWidth(target));break;case 1:target.setX(-target.getWidth()-BitReader.getHalfWidth(target));break;case 2:target.setY(targetY-BitReader.getHalfHeight(target));break;case 3:target.setY(-target.getHeight()-BitReader.getHalfHeight(target));break;}
		delayCounter=startDelay;if(repeat)target.setLayer(0);
	}
	@Override public final void update(){
		if(delayCounter>0){delayCounter--;return;}
		if(repeat) target.setLayer(target.getLayer()+repeatOffset);
		switch(direction){
		case 0:
			int left=target.getX()-step;
			if(targetMode==1){
				if(left>startX) target.setX(left); else setFinished(true);
			}else if(BitReader.getCenterX(target)-step>centerX) target.setX(left); else setFinished(true);
			break;
		case 1:
			int right=target.getX()+step;
			if(targetMode==1){ if(right<startX) target.setX(right); else setFinished(true); }
			else if(BitReader.getCenterX(target)+step<centerX) target.setX(right); else setFinished(true);
			break;
		case 2:
			int up=target.getY()-step;
			if(targetMode==1){ if(up>startY) target.setY(up); else setFinished(true); }
			else if(BitReader.getCenterY(target)-step>centerY) target.setY(up); else setFinished(true);
			break;
		case 3:
			int down=target.getY()+step;
			if(targetMode==1){ if(down<startY) target.setY(down); else setFinished(true); }
			else if(BitReader.getCenterY(target)+step<centerY) target.setY(down); else setFinished(true);
			break;
		}
	}
	@Override public final ByteArrayInputStream wrapStream(ByteArrayInputStream in) throws IOException {
		direction=BitReader.readBits(in,1);mode=BitReader.readBits(in,1);
		speed=BitReader.readBits(in,1);targetMode=BitReader.readBits(in,1);
		startDelay=BitReader.readBits(in,1);repeat=BitReader.readBoolean(in);
		repeatOffset=BitReader.readCount(in,2);in.close();return null;
	}
	@Override public final byte[] readBytes(){return null;}
	@Override public final int size(){return 1011;}
}
