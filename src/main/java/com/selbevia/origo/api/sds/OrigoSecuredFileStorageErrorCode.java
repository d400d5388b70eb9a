package com.selbevia.origo.api.sds;

/**
 * Why an operation of the secured file storage failed.
 */
public enum OrigoSecuredFileStorageErrorCode {
    /**
     * These reach callers as the error code of an OrigoMobileKeysException.
     */
    ORIGO_SDS_SECURITY_ERROR,
    ORIGO_SDS_IO_ERROR,
    ORIGO_SDS_NETWORK_ERROR,
    ORIGO_SDS_FILE_NOT_SUPPORTED_ERROR
}
