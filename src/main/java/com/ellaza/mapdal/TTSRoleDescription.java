package com.ellaza.mapdal;

/**
 * A voice role of the TTS engine.
 */
public class TTSRoleDescription {
	public int id;
	public String name;

	public TTSRoleDescription(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return "TTSRoleDescription [id=" + id + ", name=" + name + "]";
	}
}
