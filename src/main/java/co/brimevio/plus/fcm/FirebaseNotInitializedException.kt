package co.brimevio.plus.fcm

import co.brimevio.plus.internal.BrimevioException

class FirebaseNotInitializedException(message: String) : BrimevioException(message)
