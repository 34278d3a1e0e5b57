package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.physics.box2d.Body;

public class Rueda {
	
	public int number;
	public Body body;
	public int resistencia;
	public boolean enable;

	public Rueda(int n, GameScreen gameScreen){
		
	 number = n;
	 
	 resistencia = gameScreen.level.RESISTENCIA_RUEDAS;
	 
	 enable = true;
	}
	
	/**
	 * Decrementa la resistencia de la rueda
	 * @return true si la rueda quedó deshabilitada
	 */
	public boolean decResistencia(){
		
		// Only the call that reaches exactly 0 returns true; later calls go negative and return
		// false.
		boolean dismount = false;
		
		resistencia--;
		if (resistencia == 0){
			enable = false;
			dismount = true;
		}
		
		return dismount;
	}
	
	}
