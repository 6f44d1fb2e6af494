package com.soltato.magicline.request;

import android.content.Intent;

import com.soltato.magicline.client.MagicLine;
import com.soltato.magicline.crypto.KeyMaterial;
import com.soltato.magicxsign.MagicXSign;

/**
 * <b>BaseRequest</b>
 * 로그인 및 암복호화 요청의 기본 클래스.
 * 하위 클래스는 process() 에서 요청을 처리하고 결과 문자열을 반환한다.
 */

abstract public class BaseRequest {
	/** keyMaterial */
	protected KeyMaterial keyMaterial;
	/** signer */
	public MagicXSign signer;
	private int flags;
	/** 전자서명이 처리된 데이터를 저장 */
	private byte[] signedData;
	/** 서명자 인증서 */
	private byte[] signerCert;
	/** 서명자 VID random 값 */
	private byte[] signerVidRandom;
	/** 서명에 사용된 subjectDN을 가지고 있음 */
	private String signerSubjectDN;
	/** 1: Base64 Encoded data */
	private String signedDataBase64;
	/** 2: Base64 Encoded data */
	private String signerCertBase64;
	/** 3: Base64 Encoded data */
	private String signerVidRandomBase64;
	/** 4: Base64 Encoded data */
	private String signerSubjectDNBase64;
	/** Request Data */
	private String requestData;

	/**
	 * BaseRequest
	 *
	 * @param _keyMaterial 요청에서 사용하는 keyMaterial
	 * @param _signer 요청에서 사용하는 MagicXSign 객체
	 */
	public BaseRequest(KeyMaterial _keyMaterial, MagicXSign _signer) {
		// References are stored as given. Requests built on the same KeyMaterial see keys that a
		// LoginRequest splits into it.
		keyMaterial = _keyMaterial;
		signer = _signer;
	}

	/**
	 * <b>loadFromIntent</b>
	 * 서명 결과 Intent 에서 서명 데이터와 서명자 정보를 읽어온다.
	 */
	public final void loadFromIntent(Intent activityData) {
		// Each value is read separately from the same Intent, and a later load overwrites every
		// field.
		signedData = MagicLine.getSignedData(activityData);
		signerCert = MagicLine.getSignerCert(activityData);
		signerVidRandom = MagicLine.getSignerVIDRandom(activityData);
		signerSubjectDN = MagicLine.getSignerSubjectDN(activityData);
		signedDataBase64 = MagicLine.getSignedDataBase64(activityData);
		signerCertBase64 = MagicLine.getSignerCertBase64(activityData);
		signerVidRandomBase64 = MagicLine.getSignerVIDRandomBase64(activityData);
		signerSubjectDNBase64 = MagicLine.getSignerSubjectDNBase64(activityData);
	}

	/**
	 * <b>getSignedData</b>
	 * @return 전자서명을 처리후 반환받은 데이터
	 */
	public final byte[] getSignedData() {
		// Returns the internal array, not a copy.
		return signedData;
	}

	/**
	 * <b>getSignerCert</b>
	 * @return 서명에 사용한 인증서
	 */
	private byte[] getSignerCert() {
		return signerCert;
	}

	/**
	 * <b>getSignerVidRandom</b>
	 * @return 서명자 VID random 값
	 */
	public final byte[] getSignerVidRandom() {
		return signerVidRandom;
	}

	/**
	 * <b>getSignerSubjectDN</b>
	 * @return 서명에 사용된 subjectDN
	 */
	private String getSignerSubjectDN() {
		return signerSubjectDN;
	}

	/**
	 * <b>getSignedDataBase64</b>
	 * @return 서명된 데이터 - base64 encoded
	 */
	private String getSignedDataBase64() {
		return signedDataBase64;
	}

	/**
	 * <b>getSignerCertBase64</b>
	 * @return 서명에 사용된 인증서 - base64 encoded
	 */
	private String getSignerCertBase64() {
		return signerCertBase64;
	}

	/**
	 * <b>getSignerVidRandomBase64</b>
	 * @return 서명자 VID random 값 - base64 encoded
	 */
	private String getSignerVidRandomBase64() {
		return signerVidRandomBase64;
	}

	/**
	 * <b>getSignerSubjectDNBase64</b>
	 * @return 서명에 사용된 subjectDN - base64 encoded
	 */
	private String getSignerSubjectDNBase64() {
		return signerSubjectDNBase64;
	}

	/**
	 * <b>getRequestData</b>
	 * @return 요청 데이터
	 */
	public final String getRequestData() {
		// This is null until setRequestData is called, and subclasses dereference it in process().
		return requestData;
	}

	/**
	 * <b>process</b>
	 * 요청을 처리한다.
	 * @return 처리 결과 문자열
	 */
	abstract public String process() throws Exception;

	/**
	 * <b>setRequestData</b>
	 * @param requestData 저장될 데이터
	 */
	public final void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	/**
	 * <b>getFlags</b>
	 * @return flag를 반환한다.
	 */
	private int getFlags() {
		return flags;
	}


}
