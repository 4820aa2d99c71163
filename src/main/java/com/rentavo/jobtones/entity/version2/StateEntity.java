package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.ResponseEntity;

/**
 * The join-company answer: the same {code, message} as ResponseEntity.
 */
public class StateEntity extends ResponseEntity {
}
